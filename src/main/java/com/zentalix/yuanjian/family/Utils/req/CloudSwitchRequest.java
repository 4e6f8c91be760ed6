/*
 * Names the device and channel whose cloud storage is switched; the desired state is an enum that
 * carries the integer to send.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 开启或关闭云存储
 */
public class CloudSwitchRequest extends BaseRequest {

    private long ipcId;
    private int chnId;
    private Switcher switcher;

    public long getIpcId() {
        return ipcId;
    }

    public int getChnId() {
        return chnId;
    }

    public Switcher getSwitcher() {
        return switcher;
    }

    /**
     * 云存储开关，getType() 是 SDK 收到的值
     */
    public enum Switcher {
        /**
         * OFF carries 0 and ON 1; the switcher field stays null until a state is assigned.
         */
        OFF(0), ON(1);

        private final int type;

        Switcher(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
