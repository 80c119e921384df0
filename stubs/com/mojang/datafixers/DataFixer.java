package com.mojang.datafixers;

/**
 * Stand-in for DataFixerUpper's data fixer; no data is upgraded here.
 */
public interface DataFixer {
}
