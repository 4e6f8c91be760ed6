/*
 * Callback contract that hands one String, gname, to whoever implements it.
 */
package com.edu.xlb.xlbappv3.Intface;

public interface IChatDBChange {
    void onChatDBChange(String gname);
}
