package com.fenvolin.metronome.data.bean;

/**
 * A page to open in the web screen: its title and address.
 */
public class WebViewBean {
    private String title;
    private String url;

    public WebViewBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
