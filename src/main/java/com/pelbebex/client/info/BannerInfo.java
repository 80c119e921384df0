/*
 * Lombok's @Getter gives getters for text and url; nothing here sets them.
 */
package com.pelbebex.client.info;

import lombok.Getter;

/**
 * The news banner the server shows on the ranked screens.
 */
@Getter
public class BannerInfo {
    private String text;
    private String url;
}
