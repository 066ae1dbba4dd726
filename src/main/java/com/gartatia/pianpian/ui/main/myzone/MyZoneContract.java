/*
 * Empty view contract; the presenter only stores a reference to it.
 */
package com.gartatia.pianpian.ui.main.myzone;

public interface MyZoneContract {
    public interface View{

    }

}
