package com.bridadex.stm.radiomidia1web;

/**
 * The station's settings; carregarMenu replaces the links with the server's.
 */
public class Config {

    public static String SITE_URL = "https://radio-api.example/";
    public static String WHATSAPP_URL = "https://wa.me/";
    public static String FACEBOOK_URL = "https://www.facebook.com/";
    public static String TWITTER_URL = "https://twitter.com/";
    public static String INSTAGRAM_URL = "https://www.instagram.com/";

    // AppTheme, tema01, tema02, tema03 or tema04 (utilities.Theme)
    public static final String THEME = "AppTheme";

    public static final String STREAM_URL = "https://radio-api.example:8170/stream";
}
