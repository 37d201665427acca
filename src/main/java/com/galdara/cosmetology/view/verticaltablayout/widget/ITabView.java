/*
 * Tab description types: an interface that hands out a TabView, plus two immutable value classes
 * for a tab's icon and title. Each value class is made only through its nested Builder. The
 * Builder holds settable values that start at defaults, and build() copies them into final fields.
 * Because of this, a TabIcon or TabTitle never changes after it is built, even if the same Builder
 * is changed and built again.
 */
package com.galdara.cosmetology.view.verticaltablayout.widget;

import android.view.Gravity;

/**
 * A tab of VerticalTabLayout, and the icon and title descriptions a TabAdapter gives for it.
 */
public interface ITabView {

    TabView getTabView();

    /**
     * Icons for the selected and the normal state, where the icon sits beside the title and its
     * size in pixels.
     */
    class TabIcon {
        private final int selectedIcon;
        private final int normalIcon;
        private final int iconGravity;
        private final int iconWidth;
        private final int iconHeight;

        /**
         * Each builder field is read once here, so later setter calls on that Builder do not reach
         * this TabIcon.
         */
        private TabIcon(Builder builder) {
            selectedIcon = builder.selectedIcon;
            normalIcon = builder.normalIcon;
            iconGravity = builder.iconGravity;
            iconWidth = builder.iconWidth;
            iconHeight = builder.iconHeight;
        }

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public int getIconGravity() {
            return iconGravity;
        }

        public int getIconWidth() {
            return iconWidth;
        }

        public int getIconHeight() {
            return iconHeight;
        }

        public static class Builder {
            /**
             * Defaults: the icon sits at Gravity.START, width and height are -1 until setIconSize
             * is called, and both icon ids stay 0 unless setIcon is called.
             */
            private int selectedIcon;
            private int normalIcon;
            private int iconGravity = Gravity.START;
            private int iconWidth = -1;
            private int iconHeight = -1;

            /**
             * Both states are set in one call; passing the same id twice uses one icon for
             * selected and normal alike.
             */
            public Builder setIcon(int selectedIcon, int normalIcon) {
                this.selectedIcon = selectedIcon;
                this.normalIcon = normalIcon;
                return this;
            }

            /**
             * Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT of the title.
             */
            public Builder setIconGravity(int iconGravity) {
                this.iconGravity = iconGravity;
                return this;
            }

            /**
             * Values are stored as given, with no range check.
             */
            public Builder setIconSize(int width, int height) {
                this.iconWidth = width;
                this.iconHeight = height;
                return this;
            }

            /**
             * Can be called more than once; each call returns a separate TabIcon made from the
             * Builder's current values.
             */
            public TabIcon build() {
                return new TabIcon(this);
            }
        }
    }

    /**
     * Title text, its size in pixels and its colours for the selected and the normal state.
     */
    class TabTitle {
        private final String content;
        private final int textSize;
        private final int selectedColor;
        private final int normalColor;

        /**
         * Copies the four builder fields, so reusing the Builder later leaves this TabTitle
         * unchanged.
         */
        private TabTitle(Builder builder) {
            content = builder.content;
            textSize = builder.textSize;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
        }

        public String getContent() {
            return content;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public static class Builder {
            /**
             * A Builder given only setContent keeps textSize 0 and these two colour values.
             */
            private String content = "";
            private int textSize = 0;
            private int selectedColor = 0xFFFFFFFF;
            private int normalColor = 0xFF757575;

            /**
             * There is no null check, so setContent(null) makes getContent return null instead of
             * the empty default.
             */
            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
