/*
 * Stand-in for the Hisense TV's system API (com.hisense.hotel), which only the TV has.
 */
package com.hisense.hotel;

public interface IServicesReadyListener {
    void allServicesReady();
}
