/*
 * Stand-in for the Hisense TV's system API (com.hisense.hotel), which only the TV has. It takes
 * no screenshot: it keeps the path of the last one asked for.
 */
package com.hisense.hotel;

public class HotelSystemManager {

    public String lastScreenShot;

    public void shotScreen(String path) {
        lastScreenShot = path;
    }
}
