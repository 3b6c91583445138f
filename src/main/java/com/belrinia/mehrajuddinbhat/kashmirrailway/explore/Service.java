/*
 * Holds one explore entry: an image link, a display name and the data opened in the web viewer.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.explore;

public class Service {
    String imageUrl;
    String serviceName;
    String data;


    public String getImageUrl() {
        return imageUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getData() {
        return data;
    }
}
