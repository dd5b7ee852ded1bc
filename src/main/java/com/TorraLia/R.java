package com.TorraLia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back1=0x7f020001;
        public static final int bomb=0x7f020002;
        public static final int clock=0x7f020003;
        public static final int could=0x7f020004;
        public static final int gameover=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int linebar=0x7f020007;
        public static final int linebar1=0x7f020008;
        public static final int machinegun=0x7f020009;
        public static final int soundbutton=0x7f02000a;
        public static final int vibrate=0x7f02000b;
        public static final int x=0x7f02000c;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int backmusic=0x7f040000;
        public static final int bomb=0x7f040001;
        public static final int cut1=0x7f040002;
        public static final int cut2=0x7f040003;
        public static final int cut3=0x7f040004;
        public static final int cut4=0x7f040005;
        public static final int slow=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
