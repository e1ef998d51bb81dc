package com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation;

/**
 * Global settings of the fragment stack, installed on every SDKActivity.onCreate. Only a debug
 * stack viewer would read them, and the SDK runs with debug off and has none, so installing keeps
 * nothing.
 */
public class Fragmentation {

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {

        /**
         * @param mode 0 none, 1 shake, 2 bubble
         */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        public void install() {
        }
    }
}
