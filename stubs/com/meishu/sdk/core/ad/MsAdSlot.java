// Stand-in for the Meishu ad SDK: which ad slot to fill, and how (no slot is ever filled here).
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    public static class Builder {
        public Builder setPid(String pid) {
            return this;
        }

        public Builder setIsClickToClose(boolean clickToClose) {
            return this;
        }

        public Builder setFetchCount(int fetchCount) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setIsHideSkipBtn(boolean hideSkipButton) {
            return this;
        }

        public MsAdSlot build() {
            return new MsAdSlot();
        }
    }
}
