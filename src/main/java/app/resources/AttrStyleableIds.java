/*
 * Holds the int attribute id arrays that a styled-attribute lookup takes, and the int positions
 * used to read single results from those lookups. Each int[] array is named after its length
 * (attrs29 holds 29 ids, attrs0 none), and an index field is only meaningful against an array
 * longer than its value. Arrays and index fields share no structure beyond those numbers, so
 * pairing a field with its array is left to the calling code. All fields are public, static and
 * non-final, so any assignment to one changes every later lookup that reads it.
 */
package app.resources;

// Indices into styled attribute arrays, and the attribute id arrays themselves.
public abstract class AttrStyleableIds {
/**
 * Positions count from zero within whichever array the caller pairs them with, so index0 picks the
 * first id, for example 0x7f03003a in attrs29 or 0x01010034 in attrs21.
 */
public static int index0 = 0;
public static int index5 = 5;
public static int index4 = 4;
public static int index14 = 14;
public static int index0b = 0;
public static int index20 = 20;
public static int index0c = 0;
public static int index1 = 1;
public static int index0d = 0;
public static int index1b = 1;
public static int index3 = 3;
/**
 * Only attrs125 is long enough for this position, since the next longest array, attrs30, stops at
 * position 29.
 */
public static int index116 = 116;
public static int index4b = 4;
public static int index18 = 18;
public static int index4c = 4;
public static int index5b = 5;
public static int index1c = 1;
public static int index1d = 1;
public static int index5c = 5;
public static int index8 = 8;
public static int index1e = 1;
public static int index15 = 15;
public static int index12 = 12;
/**
 * Valid only against attrs125, where position 121 is one of that array's last four entries.
 */
public static int index121 = 121;
public static int index17 = 17;
public static int index1f = 1;
public static int index23 = 23;
public static int index0e = 0;
public static int index0f = 0;
public static int index4d = 4;
public static int index22 = 22;
/**
 * Holds 18 even though its name does not follow the index pattern; it is still a plain position,
 * valid against any array of at least 19 ids, such as attrs21, attrs23, attrs29, attrs30 or
 * attrs125.
 */
public static int ToastHelper = 18;
public static int index6 = 6;
public static int index1g = 1;
public static int index15b = 15;
public static int index22b = 22;
public static int index10 = 10;
public static int index20b = 20;
public static int index12b = 12;
public static int index9 = 9;
public static int index3b = 3;
public static int index1h = 1;
public static int index3c = 3;
public static int index3d = 3;
public static int index4e = 4;
public static int index5d = 5;
public static int index7 = 7;
public static int index5e = 5;
/**
 * Another position that fits only attrs125; reading it against a shorter array would go past its
 * end.
 */
public static int index115 = 115;
public static int index11 = 11;
public static int index10b = 10;
public static int index117 = 117;
public static int index10c = 10;
public static int index16 = 16;
public static int index4f = 4;
public static int index4g = 4;
public static int index0g = 0;
public static int index7b = 7;
public static int index10d = 10;
public static int index3e = 3;
public static int index12c = 12;
public static int index2 = 2;
public static int index6b = 6;
public static int index11b = 11;
public static int index19 = 19;
public static int index12d = 12;
public static int index4h = 4;
public static int index5f = 5;
public static int index2b = 2;
public static int index13 = 13;
public static int index6c = 6;
public static int index1i = 1;
public static int index15c = 15;
public static int index26 = 26;
public static int index0h = 0;
public static int index1j = 1;
public static int index1k = 1;
public static int index0i = 0;
public static int index1l = 1;
public static int index9b = 9;
/**
 * Position 84 fits only attrs125; every other array here holds 30 ids or fewer.
 */
public static int index84 = 84;
public static int index24 = 24;
public static int index7c = 7;
public static int index14b = 14;
public static int index2c = 2;
public static int index9c = 9;
public static int index11c = 11;
public static int index11d = 11;
public static int index10e = 10;
public static int index20c = 20;
public static int index6d = 6;
public static int index0j = 0;
public static int index0k = 0;
public static int index118 = 118;
public static int index2d = 2;
public static int index13b = 13;
/**
 * The highest position attrs30 can serve, its last slot; against attrs29 it would be one past the
 * end.
 */
public static int index29 = 29;
/**
 * Position 28 is the last slot of attrs29 (0x7f03031b) and the second-to-last of attrs30.
 */
public static int index28 = 28;
public static int index0l = 0;
public static int index1m = 1;
public static int index2e = 2;
public static int index22c = 22;
public static int index2f = 2;
public static int index1n = 1;
public static int index8b = 8;
public static int index8c = 8;
public static int index7d = 7;
public static int index15d = 15;
public static int index7e = 7;
public static int index2g = 2;
public static int index1o = 1;
public static int index1p = 1;
public static int index3f = 3;
public static int index1q = 1;
/**
 * The last slot of attrs125, holding 0x7f03034c; this is the largest position any field here may
 * take.
 */
public static int index124 = 124;
public static int index8d = 8;
public static int index3g = 3;
public static int index4i = 4;
public static int index8e = 8;
public static int index0m = 0;
public static int index6e = 6;
public static int index21 = 21;
public static int index3h = 3;
public static int index5g = 5;
public static int index5h = 5;
public static int index0n = 0;
public static int index6f = 6;
public static int index2h = 2;
public static int index2i = 2;
public static int index16b = 16;
public static int index11e = 11;
public static int index25 = 25;
public static int index2j = 2;
public static int index14c = 14;
public static int index3i = 3;
public static int index3j = 3;
public static int index8f = 8;
public static int index28b = 28;
public static int index120 = 120;
public static int index6g = 6;
public static int index1r = 1;
public static int index114 = 114;
public static int index0o = 0;
public static int index4j = 4;
public static int index17b = 17;
public static int index13c = 13;
public static int index3k = 3;
public static int index7f = 7;
public static int index0p = 0;
public static int index5i = 5;
public static int index6h = 6;
public static int index2k = 2;
public static int index27 = 27;
public static int index10f = 10;
public static int index13d = 13;
public static int index14d = 14;
public static int index119 = 119;
public static int index12e = 12;
public static int index3l = 3;
public static int index2l = 2;
public static int index1s = 1;
public static int index0q = 0;
public static int index12f = 12;
public static int index0r = 0;
public static int index13e = 13;
public static int index15e = 15;
public static int index11f = 11;
public static int index4k = 4;
public static int index14e = 14;
public static int index7g = 7;
public static int index0s = 0;
public static int index2m = 2;
public static int index19b = 19;
public static int index4l = 4;
public static int index122 = 122;
public static int index17c = 17;
public static int index26b = 26;
/**
 * Despite its name this is the position 2, like the index2 fields, and fits any array of at least
 * three ids.
 */
public static int AppConfig = 2;
public static int index18b = 18;
public static int index3m = 3;
public static int index25b = 25;
public static int index9d = 9;
public static int index5j = 5;
public static int index10g = 10;
public static int index2n = 2;
public static int index0t = 0;
public static int index4m = 4;
public static int index5k = 5;
public static int index9e = 9;
public static int index16c = 16;
public static int index5l = 5;
public static int index7h = 7;
public static int index2o = 2;
public static int index8g = 8;
public static int index12g = 12;
public static int index1t = 1;
public static int index13f = 13;
public static int index7i = 7;
public static int index0u = 0;
public static int index0v = 0;
public static int index0w = 0;
public static int index123 = 123;
public static int index17d = 17;
public static int index3n = 3;
public static int index2p = 2;
public static int index3o = 3;
public static int index2q = 2;
public static int index13g = 13;
public static int index21b = 21;
public static int index2r = 2;
public static int index9f = 9;
public static int index0x = 0;
public static int index27b = 27;
public static int index1u = 1;
public static int index0y = 0;
/**
 * Holds position 3 like the index3 fields, so it needs an array of at least four ids, for example
 * attrs4b.
 */
public static int AppConfig2 = 3;
public static int index14f = 14;
public static int index3p = 3;
/**
 * Every array keeps its ids in ascending numeric order, because styled-attribute lookups expect
 * sorted ids and position k in the result matches element k here. Arrays that mix values list
 * every 0x0101 value before any 0x7f03 value as a consequence of that order.
 */
public static int[] attrs29 = new int[] {0x7f03003a,0x7f030041,0x7f030042,0x7f0300c7,0x7f0300c8,0x7f0300c9
	,0x7f0300ca,0x7f0300cb,0x7f0300cc,0x7f0300f0,0x7f030100,0x7f030101
	,0x7f030119,0x7f03016f,0x7f030175,0x7f03017b,0x7f03017c,0x7f03017f
	,0x7f030189,0x7f030197,0x7f030202,0x7f03023a,0x7f030265,0x7f03026c
	,0x7f03026d,0x7f0302b7,0x7f0302ba,0x7f030311,0x7f03031b};
/**
 * Ids may repeat across arrays while each array keeps its own positions: 0x010100b3 is position 0
 * here and also position 0 in attrs4e.
 */
public static int[] attrs1 = new int[] {0x010100b3};
public static int[] attrs1b = new int[] {0x0101013f};
/**
 * With no ids, a lookup using this array yields no results, and no index field, all being zero or
 * above, names a valid slot in it.
 */
public static int[] attrs0 = new int[]{};
/**
 * Shares 0x7f03003a, 0x7f030041, 0x7f03016f, 0x7f0302ba and 0x7f03031b with attrs29, yet their
 * positions differ: 0x7f03031b is position 5 here but 28 there.
 */
public static int[] attrs6 = new int[] {0x7f03003a,0x7f030041,0x7f0300a4,0x7f03016f,0x7f0302ba,0x7f03031b};
public static int[] attrs2 = new int[] {0x7f03012c,0x7f03018a};
public static int[] attrs8 = new int[] {0x010100f2,0x7f030070,0x7f030071,0x7f0301f7,0x7f0301f8,0x7f030237
	,0x7f030293,0x7f030295};
/**
 * Holds the same six ids in the same order as attrs6e, so a position read from one gives the same
 * attribute in the other.
 */
public static int[] attrs6b = new int[] {0x0101011c,0x01010194,0x01010195,0x01010196
	,0x0101030c,0x0101030d};
public static int[] attrs2b = new int[] {0x010100d0,0x01010199};
public static int[] attrs4 = new int[] {0x01010199,0x01010449,0x0101044a,0x0101044b};
public static int[] attrs4b = new int[] {0x01010119,0x7f0302a2,0x7f03030f,0x7f030310};
public static int[] attrs4c = new int[] {0x01010142,0x7f03030c,0x7f03030d,0x7f03030e};
public static int[] attrs7 = new int[] {0x01010034,0x0101016d,0x0101016e,0x0101016f
	,0x01010170,0x01010392,0x01010393};
public static int[] attrs21 = new int[] {0x01010034,0x7f030034,0x7f030035,0x7f030036
	,0x7f030037,0x7f030038,0x7f030109,0x7f03010a,0x7f03010b,0x7f03010c
	,0x7f03010e,0x7f03010f,0x7f030110,0x7f030111,0x7f030143,0x7f030159
	,0x7f030161,0x7f0301ac,0x7f0301f1,0x7f0302e2,0x7f0302fe};
/**
 * The longest array at 125 ids, sorted ascending from 0x01010057; it is the only array that
 * positions 30 and above, up to 124, can address.
 */
public static int[] attrs125 = new int[] {0x01010057,0x010100ae,0x7f030000,0x7f030001,0x7f030002,0x7f030003
	,0x7f030004,0x7f030005,0x7f030006,0x7f030007,0x7f030008,0x7f030009
	,0x7f03000a,0x7f03000b,0x7f03000c,0x7f03000e,0x7f03000f,0x7f030010
	,0x7f030011,0x7f030012,0x7f030013,0x7f030014,0x7f030015,0x7f030016
	,0x7f030017,0x7f030018,0x7f030019,0x7f03001a,0x7f03001b,0x7f03001c
	,0x7f03001d,0x7f03001e,0x7f030022,0x7f030023,0x7f030024,0x7f030025
	,0x7f030026,0x7f030033,0x7f030058,0x7f030069,0x7f03006a,0x7f03006b
	,0x7f03006c,0x7f03006d,0x7f030072,0x7f030073,0x7f03007f,0x7f030086
	,0x7f0300aa,0x7f0300ab,0x7f0300ac,0x7f0300ad,0x7f0300ae,0x7f0300af
	,0x7f0300b0,0x7f0300b7,0x7f0300b8,0x7f0300be,0x7f0300d4,0x7f0300fd
	,0x7f0300fe,0x7f0300ff,0x7f030102,0x7f030104,0x7f030113,0x7f030114
	,0x7f030116,0x7f030117,0x7f030118,0x7f03017b,0x7f030188,0x7f0301f3
	,0x7f0301f4,0x7f0301f5,0x7f0301f6,0x7f0301f9,0x7f0301fa,0x7f0301fb
	,0x7f0301fc,0x7f0301fd,0x7f0301fe,0x7f0301ff,0x7f030200,0x7f030201
	,0x7f03024e,0x7f03024f,0x7f030250,0x7f030264,0x7f030266,0x7f030270
	,0x7f030272,0x7f030273,0x7f030274,0x7f030284,0x7f030285,0x7f030286
	,0x7f030287,0x7f03029f,0x7f0302a0,0x7f0302c1,0x7f0302ed,0x7f0302ef
	,0x7f0302f0,0x7f0302f1,0x7f0302f3,0x7f0302f4,0x7f0302f5,0x7f0302f6
	,0x7f0302f9,0x7f0302fa,0x7f03031d,0x7f03031e,0x7f03031f,0x7f030320
	,0x7f03033a,0x7f030343,0x7f030344,0x7f030345,0x7f030346,0x7f030347
	,0x7f030348,0x7f030349,0x7f03034a,0x7f03034b,0x7f03034c};
/**
 * A single-id array, so only position 0 is valid against it.
 */
public static int[] attrs1c = new int[] {0x7f030027};
/**
 * Mixes two 0x0101 ids with one 0x7f03 id; the app id comes last because of the ascending order,
 * at position 2.
 */
public static int[] attrs3 = new int[] {0x010101a5,0x0101031f,0x7f030028};
public static int[] attrs4d = new int[] {0x01010107,0x7f03006e,0x7f030074,0x7f030075};
public static int[] attrs8b = new int[] {0x7f030030,0x7f030031,0x7f030048,0x7f0300a9,0x7f03010d,0x7f030166
	,0x7f03029e,0x7f030302};
public static int[] attrs6c = new int[] {0x7f03015a,0x7f03015b,0x7f03015c,0x7f03015d,0x7f03015e,0x7f03015f};
public static int[] attrs10 = new int[] {0x01010532,0x01010533,0x0101053f,0x0101056f,0x01010570,0x7f030158
	,0x7f030160,0x7f030161,0x7f030162,0x7f030335};
public static int[] attrs12 = new int[] {0x0101019d,0x0101019e,0x010101a1,0x010101a2,0x010101a3,0x010101a4
	,0x01010201,0x0101020b,0x01010510,0x01010511,0x01010512,0x01010513};
public static int[] attrs2c = new int[] {0x010101a5,0x01010514};
public static int[] attrs9 = new int[] {0x010100af,0x010100c4,0x01010126,0x01010127
	,0x01010128,0x7f030101,0x7f030103,0x7f030223,0x7f03028f};
public static int[] attrs4e = new int[] {0x010100b3,0x010100f4,0x010100f5,0x01010181};
public static int[] attrs2d = new int[] {0x010102ac,0x010102ad};
/**
 * Shares 0x0101000e, 0x010100d0 and 0x01010194 with attrs23 but at different positions, for
 * example 0x01010194 is position 2 here and 4 there.
 */
public static int[] attrs6d = new int[] {0x0101000e,0x010100d0,0x01010194,0x010101de,0x010101df,0x010101e0};
/**
 * An attribute in several arrays is reached by different positions: 0x7f030159 sits at 15 in
 * attrs21 and 12 in attrs16, so a position chosen for one array cannot be reused for another.
 */
public static int[] attrs23 = new int[] {0x01010002,0x0101000e,0x010100d0,0x01010106,0x01010194,0x010101de
	,0x010101df,0x010101e1,0x010101e2,0x010101e3,0x010101e4,0x010101e5
	,0x0101026f,0x7f03000d,0x7f03001f,0x7f030021,0x7f030029,0x7f0300c6
	,0x7f030185,0x7f030186,0x7f03023e,0x7f03028e,0x7f030322};
public static int[] attrs9b = new int[] {0x010100ae,0x0101012c,0x0101012d,0x0101012e,0x0101012f,0x01010130
	,0x01010131,0x7f03026a,0x7f0302b5};
public static int[] attrs3b = new int[] {0x01010176,0x010102c9,0x7f030245};
public static int[] attrs1d = new int[] {0x7f0302aa};
public static int[] attrs2e = new int[] {0x7f030247,0x7f03024d};
public static int[] attrs17 = new int[] {0x010100da,0x0101011f,0x01010220,0x01010264,0x7f03009d,0x7f0300bf
	,0x7f0300f8,0x7f03016b,0x7f030187,0x7f0301ad,0x7f03026e,0x7f03026f
	,0x7f030282,0x7f030283,0x7f0302b6,0x7f0302be,0x7f03033c};
public static int[] attrs5 = new int[] {0x010100b2,0x01010176,0x0101017b,0x01010262,0x7f030265};
/**
 * Same contents and order as attrs6b; positions 0 to 5 address the same ids in both.
 */
public static int[] attrs6e = new int[] {0x0101011c,0x01010194,0x01010195,0x01010196,0x0101030c,0x0101030d};
/**
 * 0x01010199 is position 0 here and in attrs4, but position 1 in attrs2b, which shows positions
 * belong to one array only.
 */
public static int[] attrs1e = new int[] {0x01010199};
public static int[] attrs14 = new int[] {0x01010124,0x01010125,0x01010142,0x7f030292,0x7f0302a1,0x7f0302bf
	,0x7f0302c0,0x7f0302c2,0x7f030306,0x7f030307,0x7f030308,0x7f030326
	,0x7f03032b,0x7f03032c};
public static int[] attrs16 = new int[] {0x01010095,0x01010096,0x01010097,0x01010098,0x0101009a,0x0101009b
	,0x01010161,0x01010162,0x01010163,0x01010164,0x010103ac,0x01010585
	,0x7f030159,0x7f030161,0x7f0302e2,0x7f0302fe};
public static int[] attrs30 = new int[] {0x010100af,0x01010140,0x7f03006f,0x7f0300a5,0x7f0300a6,0x7f0300c7
	,0x7f0300c8,0x7f0300c9,0x7f0300ca,0x7f0300cb,0x7f0300cc,0x7f030202
	,0x7f030203,0x7f03021b,0x7f030224,0x7f030238,0x7f030239,0x7f030265
	,0x7f0302b7,0x7f0302b8,0x7f0302b9,0x7f030311,0x7f030313,0x7f030314
	,0x7f030315,0x7f030316,0x7f030317,0x7f030318,0x7f030319,0x7f03031a};
/**
 * Begins with 0x01010000, the smallest id in any array here, so it takes position 0.
 */
public static int[] attrs5b = new int[] {0x01010000,0x010100da,0x7f030249,0x7f03024c,0x7f030300};
public static int[] attrs3c = new int[] {0x010100d4,0x7f030043,0x7f030044};
/**
 * Three sorted ids; only positions 0 to 2 are valid against this array.
 */
public static int[] attrs3d = new int[] {0x010100d0,0x010100f2,0x010100f3};

}
