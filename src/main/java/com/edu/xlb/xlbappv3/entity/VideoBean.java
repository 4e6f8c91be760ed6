/*
 * Holds one video SDK account and a list of cameras. Each CameraListBean carries its own play
 * fields (CPlayUrl, CPicUrl, snapUrl, protocol, BRTSP, channel) plus a nested ZentaLixCameraBean
 * with a deviceNodeId and an int channel. CameraListBean and its nested bean implement
 * Serializable, but the outer bean and the account bean do not. selected is the only field a
 * client can set.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

/** The cameras a user may watch and the video SDK account. */
public class VideoBean {
    private ZentaLixAccountBean zentaLixAccount;
    private List<CameraListBean> cameraList;

    public ZentaLixAccountBean getZentaLixAccount() {
        return zentaLixAccount;
    }

    public List<CameraListBean> getCameraList() {
        return cameraList;
    }

    /** Login of the video SDK account. */
    public static class ZentaLixAccountBean {
        private String accName;
        private String accPwd;

        public String getAccName() {
            return accName;
        }

        public String getAccPwd() {
            return accPwd;
        }
    }

    /**
     * Identity rests on id alone, so title, status, URLs and the selected flag play no part in
     * equals or hashCode.
     */
    public static class CameraListBean implements Serializable {
        private int id;
        private String title;
        /** online / offline */
        private String status;
        private String device;
        private String channel;
        private String protocol;
        private int BRTSP;
        private String CPlayUrl;
        private String CPicUrl;
        private String snapUrl;
        private String timeLimit;
        private int ifPublic;
        private ZentaLixCameraBean zentaLixCamera;
        /** The camera being played; not sent by the server. */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getDevice() {
            return device;
        }

        public String getChannel() {
            return channel;
        }

        public String getProtocol() {
            return protocol;
        }

        public int getBRTSP() {
            return BRTSP;
        }

        public String getCPlayUrl() {
            return CPlayUrl;
        }

        public String getCPicUrl() {
            return CPicUrl;
        }

        public String getSnapUrl() {
            return snapUrl;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public int getIfPublic() {
            return ifPublic;
        }

        public ZentaLixCameraBean getZentaLixCamera() {
            return zentaLixCamera;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** The same camera in another answer of the list (VideoListActivity keeps the one it plays). */
        @Override
        public boolean equals(Object o) {
            // Example: a camera with id 7 in a fresh list equals the id 7 object kept earlier,
            // even if its status moved from online to offline.
            return o instanceof CameraListBean && ((CameraListBean) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returns the id, which keeps it consistent with equals, so hash-based collections
            // find the same camera either way.
            return id;
        }

        public static class ZentaLixCameraBean implements Serializable {
            private String deviceNodeId;
            /**
             * An int, while the outer camera's channel is a string; the two are separate keys and
             * are not compared.
             */
            private int channel;

            public String getDeviceNodeId() {
                return deviceNodeId;
            }

            public int getChannel() {
                return channel;
            }
        }
    }
}
