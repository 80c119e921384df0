package com.pelbebex.client.info;

/**
 * The news banner the server shows on the ranked screens.
 */
public class BannerInfo {
    private String text;
    private String url;
}
