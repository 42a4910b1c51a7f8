/*
 * Resource ids as mutable static ints: sixty fixed 0x7f0c literals, then five values read from
 * R.mipmap when the class initializes.
 */
package app.res2;

import com.calsatro.xgnyyqsb.R;

public abstract class LayoutIds2 {
    /**
     * The sixty literals appear out of numeric order but are all distinct, spanning 0x7f0c0000 to
     * 0x7f0c004a with gaps, so no two fields here name the same id. A duplicate added later would
     * make two names point at one layout. Because these values are hard-coded, they stay correct
     * only while the generated resource table keeps assigning the same numbers. The R-based fields
     * at the end adjust to the build automatically.
     */
    public static int layoutCashier = 0x7f0c002d;
    public static int layoutHeader = 0x7f0c0012;
    public static int layoutFooter = 0x7f0c0001;
    public static int layoutButton = 0x7f0c001e;
    public static int layoutDialog = 0x7f0c004a;
    public static int layoutToolbar = 0x7f0c002b;
    public static int layoutList = 0x7f0c0041;
    public static int layoutItem = 0x7f0c0020;
    public static int layoutRoot = 0x7f0c0000;
    public static int layoutRow = 0x7f0c0013;
    public static int layoutCard = 0x7f0c003b;
    public static int layoutPanel = 0x7f0c0049;
    public static int layoutTab = 0x7f0c0035;
    public static int layoutEmpty = 0x7f0c0007;
    public static int layoutSheet = 0x7f0c0034;
    public static int layoutPage = 0x7f0c0022;
    public static int layoutGrid = 0x7f0c0008;
    public static int layoutMenu = 0x7f0c002a;
    public static int layoutMain = 0x7f0c0002;
    public static int layoutForm = 0x7f0c0040;
    public static int layoutBanner = 0x7f0c002f;
    public static int layoutInner = 0x7f0c003c;
    public static int layoutHint = 0x7f0c0038;
    public static int layoutSimple = 0x7f0c0030;
    public static int layoutWide = 0x7f0c0010;
    public static int layoutAux = 0x7f0c0026;
    public static int layoutStatus = 0x7f0c0045;
    public static int layoutNav = 0x7f0c0036;
    public static int layoutFrame = 0x7f0c003d;
    public static int layoutRowItem = 0x7f0c0047;
    public static int layoutSmall = 0x7f0c001c;
    public static int layoutLarge = 0x7f0c0016;
    public static int layoutCompact = 0x7f0c001b;
    public static int layoutEdit = 0x7f0c002c;
    public static int layoutLogin = 0x7f0c002e;
    public static int layoutSearch = 0x7f0c001d;
    public static int layoutAlt = 0x7f0c0011;
    public static int layoutRecord = 0x7f0c0037;
    public static int layoutGroup = 0x7f0c001a;
    public static int layoutSubmit = 0x7f0c0032;
    public static int layoutSettings = 0x7f0c0046;
    public static int layoutCheck = 0x7f0c001f;
    public static int layoutOverlay = 0x7f0c0039;
    public static int layoutTitle = 0x7f0c000f;
    public static int layoutNotice = 0x7f0c0042;
    public static int layoutDetail = 0x7f0c0019;
    public static int layoutHeaderBar = 0x7f0c0023;
    public static int layoutBody = 0x7f0c0021;
    public static int layoutFooterBar = 0x7f0c0004;
    public static int layoutWrap = 0x7f0c0044;
    public static int layoutIcon = 0x7f0c0006;
    public static int layoutCaption = 0x7f0c0009;
    public static int layoutTip = 0x7f0c0005;
    public static int layoutProgress = 0x7f0c003f;
    public static int layoutMessage = 0x7f0c0033;
    public static int layoutDefault = 0x7f0c0003;
    public static int layoutSidebar = 0x7f0c003a;
    public static int layoutCover = 0x7f0c0031;
    public static int layoutPreview = 0x7f0c0043;
    public static int layoutAction = 0x7f0c003e;
    /**
     * These five come from R.mipmap rather than the literal range above, so they hold mipmap ids
     * even though four of the names begin with layout. They are assigned during static
     * initialization in declaration order, after the literals.
     */
    public static int img_loading = R.mipmap.img_loading;
    public static int layoutActive = R.mipmap.layout_active;
    public static int layoutGenericIcon = R.mipmap.layout_generic_icon;
    public static int layoutReplay = R.mipmap.layout_replay;
    public static int layoutStar = R.mipmap.layout_star;
}
