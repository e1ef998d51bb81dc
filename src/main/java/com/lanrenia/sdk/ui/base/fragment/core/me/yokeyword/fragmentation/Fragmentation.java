package com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation;

/**
 * Global settings of the fragment stack, installed on every SDKActivity.onCreate; installing again
 * replaces them. Only a debug stack viewer would read them, and the SDK runs with debug off, so
 * they are kept and nothing more.
 */
public class Fragmentation {

    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    private static volatile Fragmentation INSTANCE;
    private final int mStackViewMode;
    private final boolean mDebug;

    private Fragmentation(FragmentationBuilder builder) {
        mStackViewMode = builder.stackViewMode;
        mDebug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode = NONE;
        private boolean debug;

        /**
         * @param mode NONE, SHAKE or BUBBLE
         */
        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                INSTANCE = new Fragmentation(this);
                return INSTANCE;
            }
        }
    }
}
