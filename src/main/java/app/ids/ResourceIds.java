/*
 * Supplies a table of int values in public static fields: arrays of attribute ids, and plain int
 * offsets for picking one entry out of such an array. None of the fields runs any logic. A caller
 * takes an array, reads the entry at one of the offsets, and gets an id back. The code does not
 * tie any offset to a particular array, so an offset only works against an array long enough to
 * hold it. The offsets run from 0 to 61, while the arrays run from no entries (attrs3) to 125
 * (attrs16), so a mismatched pair throws ArrayIndexOutOfBoundsException at the read.
 */
package app.ids;

/**
 * Styleable attribute id arrays and the attribute index constants used with them.
 */
public abstract class ResourceIds {
    /**
     * Each value is a zero-based position, so 2 means the third entry of whatever array it is used
     * with. The fields are not final, so they are not compile-time constants. Callers load the
     * current value at run time instead of having it copied into their own code, and an assignment
     * anywhere changes what later reads return.
     */
    public static int index1 = 2;
    public static int index2 = 5;
    public static int index3 = 4;
    public static int index4 = 25;
    public static int index5 = 17;
    public static int index6 = 10;
    /**
     * A value of 0 selects the first entry. It is the only offset that fits the one-entry arrays
     * such as attrs1, attrs2 or attrs21. Against the empty attrs3, even 0 is out of range.
     */
    public static int index7 = 0;
    /**
     * Some offsets share a value: index1 and index8 both hold 2 here. Equal values select the same
     * slot when they are read against the same array. Nothing in the code keeps them equal,
     * though, so changing one leaves the other as it was.
     */
    public static int index8 = 2;
    public static int index9 = 12;
    public static int index10 = 4;
    public static int index11 = 2;
    public static int index12 = 2;
    /**
     * An offset of 60 needs an array of at least 61 entries. Among the arrays declared below, only
     * attrs84 (62 entries, last offset 61) and attrs16 (125 entries) are that long. Against
     * attrs84 it reads 2130903740.
     */
    public static int index13 = 60;
    public static int index14 = 7;
    public static int index15 = 3;
    public static int index16 = 3;
    public static int index17 = 22;
    public static int index18 = 0;
    public static int index19 = 10;
    public static int index20 = 13;
    public static int index21 = 7;
    public static int index22 = 11;
    public static int index23 = 0;
    /**
     * 38 fits attrs16, attrs23 (41 entries, last offset 40) and attrs84. It does not fit attrs86,
     * whose 30 entries end at offset 29, or resources, whose 29 entries end at 28.
     */
    public static int index24 = 38;
    public static int index25 = 4;
    public static int index26 = 4;
    public static int index27 = 6;
    public static int index28 = 40;
    public static int index29 = 9;
    public static int index30 = 18;
    public static int index31 = 3;
    public static int index32 = 10;
    public static int index33 = 0;
    public static int index34 = 19;
    public static int index35 = 0;
    public static int index36 = 2;
    public static int index37 = 0;
    public static int index38 = 7;
    public static int index39 = 0;
    public static int index40 = 3;
    public static int index41 = 8;
    public static int index42 = 8;
    public static int index43 = 15;
    public static int index44 = 20;
    public static int index45 = 12;
    public static int index46 = 19;
    public static int index47 = 4;
    public static int index48 = 0;
    /**
     * At 57, as with every offset from 41 up, only attrs16 and attrs84 are long enough. attrs23,
     * the next-longest array, has 41 entries and stops at offset 40.
     */
    public static int index49 = 57;
    public static int index50 = 3;
    public static int index51 = 8;
    public static int index52 = 15;
    public static int index53 = 6;
    public static int index54 = 14;
    public static int index55 = 12;
    public static int index56 = 4;
    public static int index57 = 0;
    public static int index58 = 13;
    public static int index59 = 27;
    public static int index60 = 8;
    public static int index61 = 2;
    public static int index62 = 9;
    public static int index63 = 5;
    public static int index64 = 59;
    public static int index65 = 24;
    public static int index66 = 1;
    public static int index67 = 14;
    /**
     * index68 and index69 both hold 34, so read against the same array they return the same entry.
     * Against attrs84 that is offset 34, 2130903409. Against attrs23 it is 2130903689, since
     * attrs23 holds its own values at the same positions.
     */
    public static int index68 = 34;
    public static int index69 = 34;
    public static int index70 = 3;
    public static int index71 = 1;
    public static int index72 = 2;
    public static int index73 = 0;
    public static int index74 = 5;
    public static int index75 = 1;
    public static int index76 = 7;
    public static int index77 = 1;
    public static int index78 = 1;
    public static int index79 = 3;
    public static int index80 = 0;
    public static int index81 = 3;
    public static int index82 = 16;
    public static int index83 = 7;
    public static int index84 = 9;
    public static int index85 = 8;
    public static int index86 = 9;
    public static int index87 = 3;
    /**
     * 30 is the smallest value here that is past the end of attrs86. That array has 30 entries, so
     * offsets 0 to 29 are valid and 30 throws. attrs16, attrs23 and attrs84 still accept it.
     */
    public static int index88 = 30;
    public static int index89 = 9;
    public static int index90 = 10;
    public static int index91 = 11;
    public static int index92 = 9;
    public static int index93 = 2;
    public static int index94 = 6;
    public static int index95 = 3;
    public static int index96 = 26;
    public static int index97 = 48;
    public static int index98 = 8;
    public static int index99 = 19;
    public static int index100 = 29;
    public static int index101 = 3;
    public static int index102 = 5;
    public static int index103 = 2;
    public static int index104 = 44;
    public static int index105 = 5;
    public static int index106 = 2;
    public static int index107 = 1;
    public static int index108 = 8;
    public static int index109 = 3;
    public static int index110 = 14;
    public static int index111 = 3;
    public static int index112 = 5;
    public static int index113 = 4;
    public static int index114 = 22;
    /**
     * 21 needs at least 22 entries, so it fits resources, attrs16, attrs23, attrs59, attrs84 and
     * attrs86. It is one past the end of AppConfig, attrs48 and attrs61, which have exactly 21
     * entries each and stop at offset 20.
     */
    public static int index115 = 21;
    public static int index116 = 8;
    public static int index117 = 12;
    public static int index118 = 5;
    public static int index119 = 15;
    public static int index120 = 5;
    public static int index121 = 1;
    public static int index122 = 3;
    public static int index123 = 14;
    public static int index124 = 0;
    public static int index125 = 2;
    public static int index126 = 12;
    public static int index127 = 0;
    public static int index128 = 28;
    public static int index129 = 33;
    public static int index130 = 1;
    public static int index131 = 51;
    public static int index132 = 2;
    public static int index133 = 1;
    public static int index134 = 16;
    public static int index135 = 13;
    public static int index136 = 7;
    public static int index137 = 2;
    public static int index138 = 13;
    public static int index139 = 21;
    public static int index140 = 46;
    public static int index141 = 0;
    public static int index142 = 1;
    /**
     * Like the indexN fields around it, marker is a plain int. Its value 4 is in range for any
     * array of five or more entries. It is past the end of arrays with four or fewer, such as
     * attrs9, attrs11 or attrs45.
     */
    public static int marker = 4;
    public static int index143 = 9;
    /**
     * binding = 13 needs 14 entries. It is valid for attrs78, which has 14 entries and a last
     * offset of 13. It is one past the end of attrs20 and attrs22, which have 13 entries each.
     */
    public static int binding = 13;
    public static int index144 = 4;
    public static int index145 = 1;
    public static int index146 = 0;
    public static int index147 = 0;
    public static int index148 = 14;
    public static int index149 = 15;
    public static int index150 = 3;
    public static int index151 = 3;
    public static int index152 = 23;
    public static int index153 = 7;
    public static int index154 = 0;
    public static int index155 = 36;
    public static int index156 = 5;
    public static int index157 = 1;
    public static int index158 = 1;
    public static int index159 = 31;
    public static int index160 = 11;
    public static int index161 = 18;
    public static int index162 = 39;
    public static int index163 = 5;
    /**
     * 10 is the last valid offset of attrs18, whose 11 entries end at 2130903627. index164 here
     * and index166 just below, both 10, reach that final entry, while 11 would throw for that
     * array.
     */
    public static int index164 = 10;
    public static int index165 = 6;
    public static int index166 = 10;
    public static int index167 = 0;
    public static int index168 = 10;
    public static int index169 = 6;
    public static int index170 = 9;
    public static int index171 = 27;
    public static int index172 = 1;
    public static int index173 = 4;
    public static int index174 = 3;
    public static int index175 = 5;
    public static int index176 = 20;
    public static int index177 = 1;
    public static int index178 = 0;
    public static int index179 = 1;
    public static int index180 = 8;
    public static int index181 = 2;
    public static int index182 = 24;
    public static int index183 = 0;
    public static int index184 = 3;
    public static int index185 = 16;
    public static int index186 = 12;
    public static int index187 = 0;
    public static int index188 = 7;
    public static int index189 = 9;
    public static int index190 = 11;
    public static int index191 = 0;
    /**
     * textbook = 11 reads the last entry of attrs19, whose 12 entries end at offset 11 with
     * 2130903588. Against attrs18, which has 11 entries, 11 is one past the end.
     */
    public static int textbook = 11;
    public static int index192 = 7;
    public static int index193 = 17;
    public static int index194 = 58;
    public static int index195 = 4;
    public static int index196 = 0;
    public static int index197 = 7;
    public static int index198 = 31;
    public static int index199 = 15;
    public static int index200 = 4;
    public static int index201 = 10;
    public static int index202 = 12;
    public static int index203 = 1;
    public static int index204 = 12;
    public static int index205 = 6;
    public static int index206 = 8;
    public static int index207 = 2;
    public static int index208 = 2;
    public static int index209 = 28;
    public static int index210 = 0;
    public static int index211 = 0;
    public static int index212 = 25;
    public static int index213 = 0;
    public static int index214 = 6;
    public static int index215 = 1;
    public static int index216 = 11;
    public static int index217 = 4;
    public static int index218 = 6;
    public static int index219 = 3;
    public static int index220 = 10;
    public static int index221 = 5;
    public static int index222 = 8;
    public static int index223 = 7;
    public static int index224 = 55;
    public static int index225 = 1;
    public static int index226 = 2;
    public static int index227 = 4;
    public static int index228 = 18;
    public static int index229 = 24;
    public static int index230 = 17;
    public static int index231 = 9;
    public static int index232 = 19;
    public static int index233 = 2;
    /**
     * 6 is the last offset of any seven-entry array, such as attrs15, attrs17, attrs24, attrs29 or
     * attrs87. Against attrs15, for example, it reads 16843667.
     */
    public static int index234 = 6;
    public static int index235 = 0;
    public static int index236 = 1;
    public static int index237 = 42;
    public static int index238 = 39;
    public static int index239 = 6;
    public static int index240 = 7;
    public static int index241 = 11;
    public static int index242 = 1;
    public static int index243 = 6;
    public static int index244 = 32;
    public static int index245 = 29;
    public static int index246 = 8;
    public static int index247 = 50;
    public static int index248 = 6;
    public static int index249 = 17;
    public static int index250 = 4;
    public static int index251 = 2;
    public static int index252 = 3;
    public static int index253 = 5;
    public static int index254 = 26;
    public static int index255 = 1;
    public static int index256 = 1;
    public static int index257 = 23;
    public static int index258 = 4;
    public static int index259 = 20;
    public static int index260 = 35;
    public static int index261 = 3;
    public static int index262 = 0;
    public static int index263 = 15;
    public static int index264 = 9;
    public static int index265 = 36;
    public static int index266 = 2;
    public static int index267 = 16;
    public static int index268 = 6;
    public static int index269 = 1;
    public static int index270 = 6;
    /**
     * 47 only fits attrs16 or attrs84. Against attrs84 it reads 2130903648, the entry between
     * 2130903647 at offset 46 and 2130903649 at offset 48.
     */
    public static int index271 = 47;
    public static int index272 = 3;
    public static int index273 = 10;
    public static int index274 = 8;
    public static int index275 = 33;
    public static int index276 = 0;
    public static int index277 = 9;
    public static int index278 = 6;
    public static int index279 = 4;
    public static int index280 = 7;
    public static int index281 = 3;
    public static int index282 = 49;
    public static int index283 = 0;
    public static int index284 = 1;
    public static int index285 = 5;
    public static int index286 = 20;
    public static int index287 = 7;
    public static int index288 = 12;
    public static int index289 = 4;
    public static int index290 = 9;
    public static int index291 = 16;
    public static int index292 = 1;
    public static int index293 = 14;
    public static int index294 = 6;
    public static int index295 = 40;
    public static int index296 = 20;
    public static int index297 = 4;
    public static int index298 = 8;
    public static int index299 = 45;
    public static int index300 = 19;
    public static int index301 = 11;
    public static int index302 = 21;
    public static int index303 = 16;
    public static int index304 = 2;
    public static int index305 = 1;
    public static int index306 = 3;
    public static int index307 = 14;
    public static int index308 = 18;
    public static int index309 = 9;
    public static int index310 = 13;
    public static int index311 = 43;
    public static int index312 = 2;
    public static int index313 = 5;
    public static int index314 = 0;
    public static int index315 = 0;
    public static int index316 = 5;
    public static int index317 = 1;
    public static int index318 = 0;
    public static int index319 = 35;
    public static int index320 = 2;
    public static int index321 = 9;
    public static int index322 = 13;
    public static int index323 = 18;
    public static int index324 = 22;
    public static int index325 = 56;
    public static int index326 = 1;
    public static int index327 = 5;
    public static int index328 = 16;
    /**
     * 61 is the largest offset anywhere in the class. Any array read at it needs at least 62
     * entries, which leaves attrs84 (exactly 62, so 61 is its last slot) and attrs16.
     */
    public static int index329 = 61;
    public static int index330 = 2;
    public static int index331 = 1;
    public static int index332 = 1;
    public static int index333 = 2;
    public static int index334 = 38;
    public static int index335 = 10;
    public static int index336 = 2;
    public static int index337 = 32;
    public static int index338 = 0;
    public static int index339 = 2;
    public static int index340 = 37;
    public static int index341 = 15;
    public static int index342 = 41;
    public static int index343 = 8;
    public static int index344 = 2;
    public static int index345 = 6;
    public static int index346 = 0;
    public static int index347 = 0;
    public static int index348 = 5;
    public static int index349 = 1;
    public static int index350 = 17;
    public static int index351 = 0;
    public static int index352 = 14;
    public static int index353 = 8;
    public static int index354 = 11;
    public static int index355 = 4;
    public static int index356 = 6;
    public static int index357 = 0;
    public static int index358 = 54;
    public static int index359 = 5;
    public static int index360 = 0;
    public static int index361 = 6;
    public static int index362 = 1;
    public static int index363 = 5;
    public static int index364 = 7;
    public static int index365 = 1;
    public static int index366 = 15;
    public static int index367 = 30;
    public static int index368 = 16;
    public static int index369 = 7;
    public static int index370 = 11;
    public static int index371 = 1;
    public static int index372 = 7;
    public static int index373 = 2;
    public static int index374 = 6;
    public static int index375 = 4;
    /**
     * AppConfig2 holds 4. Read against the AppConfig array (21 entries), it selects the fifth
     * entry, 2130903095. Against ToastHelper, which has two entries, it is out of range.
     */
    public static int AppConfig2 = 4;
    public static int index376 = 23;
    public static int index377 = 0;
    public static int index378 = 10;
    /**
     * resources has 29 entries in ascending order, so offsets 0 to 28 are valid. For example, 2
     * reads 2130903106 and 12 reads 2130903321. Static fields are initialized in the order written
     * when the class is first initialized, so every array below is set before any outside read can
     * see it.
     */
    public static int[] resources = {2130903098, 2130903105, 2130903106, 2130903239, 2130903240, 2130903241,
            2130903242, 2130903243, 2130903244, 2130903280, 2130903296, 2130903297, 2130903321, 2130903407, 2130903413,
            2130903419, 2130903420, 2130903423, 2130903433, 2130903447, 2130903554, 2130903610, 2130903653, 2130903660,
            2130903661, 2130903735, 2130903738, 2130903825, 2130903835};
    /**
     * attrs1 and attrs2 hold one entry each, so offset 0 is the only one that reads them. The
     * single value in attrs2 is also the first entry of attrs22.
     */
    public static int[] attrs1 = {16842931};
    public static int[] attrs2 = {16843071};
    /**
     * attrs3 is a zero-length array, not null. Callers can read its length (0) or loop over it
     * without a null check, but reading any offset, 0 included, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] attrs3 = new int[0];
    public static int[] attrs4 = {2130903098, 2130903105, 2130903204, 2130903407, 2130903738, 2130903835};
    public static int[] attrs5 = {2130903340, 2130903434};
    public static int[] attrs6 = {16842994, 2130903152, 2130903153, 2130903543, 2130903544, 2130903607,
            2130903699, 2130903701};
    /**
     * attrs7 holds the same six values in the same order as attrs76 below. The two initializers
     * create distinct array objects, so writing into one leaves the other unchanged. Comparing
     * them with == gives false, while Arrays.equals gives true.
     */
    public static int[] attrs7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] attrs8 = {16842960, 16843161};
    public static int[] attrs9 = {16843161, 16843849, 16843850, 16843851};
    public static int[] attrs10 = {16842964, 16843919, 16844096, 2130903321, 2130903341, 2130903534, 2130903535,
            2130903729};
    public static int[] attrs11 = {2130903723, 2130903724, 2130903726, 2130903727};
    public static int[] attrs12 = {2130903532, 2130903533};
    public static int[] attrs13 = {16843033, 2130903714, 2130903823, 2130903824};
    public static int[] attrs14 = {16843074, 2130903820, 2130903821, 2130903822};
    public static int[] attrs15 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] AppConfig = {16842804, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903305,
            2130903306, 2130903307, 2130903308, 2130903310, 2130903311, 2130903312, 2130903313, 2130903363, 2130903385,
            2130903393, 2130903468, 2130903537, 2130903778, 2130903806};
    /**
     * attrs16 is the longest array, with 125 entries at offsets 0 to 124. Every int field in the
     * class, the largest being 61, therefore falls inside it. It opens with the two smaller values
     * 16842839 and 16842926 and then runs through the larger ones in ascending order.
     */
    public static int[] attrs16 = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
            2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
            2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074, 2130903075,
            2130903076, 2130903077, 2130903078, 2130903091, 2130903128, 2130903145, 2130903146, 2130903147, 2130903148,
            2130903149, 2130903154, 2130903155, 2130903167, 2130903174, 2130903210, 2130903211, 2130903212, 2130903213,
            2130903214, 2130903215, 2130903216, 2130903223, 2130903224, 2130903230, 2130903252, 2130903293, 2130903294,
            2130903295, 2130903298, 2130903300, 2130903315, 2130903316, 2130903318, 2130903319, 2130903320, 2130903419,
            2130903432, 2130903539, 2130903540, 2130903541, 2130903542, 2130903545, 2130903546, 2130903547, 2130903548,
            2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903630, 2130903631, 2130903632, 2130903652,
            2130903654, 2130903664, 2130903666, 2130903667, 2130903668, 2130903684, 2130903685, 2130903686, 2130903687,
            2130903711, 2130903712, 2130903745, 2130903789, 2130903791, 2130903792, 2130903793, 2130903795, 2130903796,
            2130903797, 2130903798, 2130903801, 2130903802, 2130903837, 2130903838, 2130903839, 2130903840, 2130903866,
            2130903875, 2130903876, 2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883,
            2130903884};
    public static int[] attrs17 = {2130903099, 2130903109, 2130903111, 2130903421, 2130903580, 2130903613, 2130903865};
    public static int[] attrs18 = {2130903107, 2130903321, 2130903351, 2130903352, 2130903353, 2130903354,
            2130903355, 2130903414, 2130903624, 2130903626, 2130903627};
    public static int[] attrs19 = {2130903107, 2130903321, 2130903439, 2130903442, 2130903444, 2130903445, 2130903448,
            2130903460, 2130903461, 2130903462, 2130903467, 2130903588};
    public static int[] attrs20 = {16843840, 2130903107, 2130903118, 2130903119, 2130903120, 2130903121, 2130903122,
            2130903124, 2130903125, 2130903126, 2130903399, 2130903689, 2130903692};
    public static int[] attrs21 = {2130903079};
    public static int[] attrs22 = {16843071, 16843072, 2130903158, 2130903159, 2130903160, 2130903162, 2130903163,
            2130903164, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249};
    /**
     * attrs23 has 41 entries, so its last valid offset is 40. index28 and index295, both 40, reach
     * exactly that last entry, 2130903807. Offsets of 41 or more are out of range for it.
     */
    public static int[] attrs23 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130903170, 2130903171, 2130903172, 2130903173, 2130903175, 2130903176, 2130903177, 2130903179, 2130903180,
            2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903190, 2130903191, 2130903192, 2130903194,
            2130903197, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903332, 2130903412,
            2130903424, 2130903428, 2130903675, 2130903689, 2130903692, 2130903696, 2130903803, 2130903807};
    public static int[] attrs24 = {2130903169, 2130903186, 2130903187, 2130903188, 2130903688, 2130903702,
            2130903703};
    public static int[] attrs25 = {2130903207, 2130903208, 2130903250, 2130903342, 2130903343, 2130903344,
            2130903345, 2130903346, 2130903347, 2130903348, 2130903583, 2130903679, 2130903681, 2130903730, 2130903825,
            2130903826, 2130903836};
    public static int[] attrs26 = {2130903476, 2130903477};
    public static int[] attrs27 = {16843173, 16843551, 2130903080};
    public static int[] attrs28 = {16843015, 2130903150, 2130903156, 2130903157};
    /**
     * ToastHelper has two entries, so only offsets 0 and 1 read it: 0 gives 2130903464 and 1 gives
     * 2130903728. Values such as index7 = 0 or index66 = 1 fit, while anything from 2 up throws.
     */
    public static int[] ToastHelper = {2130903464, 2130903728};
    public static int[] attrs29 = {16842931, 2130903473, 2130903474, 2130903475,
            2130903520, 2130903529, 2130903530};
    public static int[] attrs30 = {2130903088, 2130903089, 2130903112, 2130903209, 2130903309, 2130903398, 2130903710,
            2130903810};
    public static int[] attrs31 = {2130903321, 2130903349, 2130903412, 2130903696, 2130903700};
    public static int[] attrs32 = {2130903116, 2130903117};
    public static int[] attrs33 = {16842766, 2130903107, 2130903108, 2130903127, 2130903321, 2130903332,
            2130903356, 2130903357, 2130903412, 2130903422, 2130903582, 2130903659, 2130903675, 2130903689, 2130903692,
            2130903696, 2130903862};
    public static int[] attrs34 = {2130903116};
    public static int[] attrs35 = {2130903456, 2130903538};
    public static int[] attrs36 = {2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391};
    public static int[] attrs37 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903384, 2130903392, 2130903393,
            2130903394, 2130903861};
    public static int[] attrs38 = {16843017, 16843264, 2130903395};
    public static int[] attrs39 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static int[] attrs40 = {16843173, 16844052};
    public static int[] attrs41 = {2130903624, 2130903626, 2130903627};
    public static int[] attrs42 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903297, 2130903299,
            2130903587, 2130903695};
    public static int[] attrs43 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrs44 = {16843436, 16843437};
    public static int[] attrs45 = {2130903100, 2130903101, 2130903102, 2130903103};
    public static int[] attrs46 = {2130903557, 2130903558, 2130903559, 2130903560, 2130903561};
    public static int[] attrs47 = {16843296};
    public static int[] attrs48 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903107, 2130903108,
            2130903259, 2130903321, 2130903423, 2130903425, 2130903426, 2130903427, 2130903429, 2130903430, 2130903675,
            2130903689, 2130903692, 2130903731, 2130903732};
    public static int[] attrs49 = {2130903168, 2130903688, 2130903703};
    public static int[] attrs50 = {16843277, 2130903283, 2130903284, 2130903285, 2130903286, 2130903665,
            2130903885, 2130903886, 2130903887};
    public static int[] attrs51 = {16843191, 16843192, 16843193, 16843194, 2130903440, 2130903449, 2130903450,
            2130903457, 2130903458, 2130903462};
    public static int[] attrs52 = {16843237, 2130903161, 2130903170, 2130903172, 2130903675, 2130903689, 2130903692,
            2130903725, 2130903731, 2130903732};
    /**
     * Like attrs7 and attrs76, attrs53 and attrs54 are equal in content but are separate objects.
     * Offset 1 reads 2130903863 from either one, the same value that attrs79 holds on its own.
     */
    public static int[] attrs53 = {2130903156, 2130903863};
    public static int[] attrs54 = {2130903156, 2130903863};
    public static int[] attrs55 = {2130903689, 2130903692};
    public static int[] attrs56 = {16844159, 2130903537};
    public static int[] attrs57 = {16842804, 16844159, 2130903537};
    public static int[] attrs58 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * attrs59 has 23 entries, so offsets 0 to 22 fit. index17 and index114, both 22, read its last
     * entry, 2130903842, while index152 = 23 is one past it.
     */
    public static int[] attrs59 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903081,
            2130903238, 2130903429, 2130903430, 2130903614, 2130903694, 2130903842};
    public static int[] attrs60 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130903658, 2130903733};
    public static int[] attrs61 = {16842964, 16842973, 16843039, 2130903321, 2130903406, 2130903439, 2130903441,
            2130903443, 2130903444, 2130903445, 2130903446, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453,
            2130903454, 2130903455, 2130903459, 2130903462, 2130903588};
    public static int[] attrs62 = {16843126, 16843465, 2130903621};
    public static int[] attrs63 = {2130903722};
    public static int[] attrs64 = {2130903864};
    public static int[] attrs65 = {2130903623, 2130903629};
    public static int[] attrs66 = {16842948, 16842987, 16842993, 2130903358, 2130903359,
            2130903360, 2130903361, 2130903362, 2130903472, 2130903674, 2130903709, 2130903715};
    public static int[] attrs67 = {2130903435};
    public static int[] attrs68 = {2130903123};
    public static int[] attrs69 = {16842970, 16843039, 16843296, 16843364, 2130903197, 2130903231, 2130903288,
            2130903403, 2130903431, 2130903469, 2130903662, 2130903663, 2130903682, 2130903683, 2130903734, 2130903742,
            2130903868};
    public static int[] attrs70 = {2130903254, 2130903255, 2130903256, 2130903257, 2130903258, 2130903260,
            2130903261, 2130903262, 2130903263, 2130903264};
    public static int[] attrs71 = {2130903689, 2130903692, 2130903731, 2130903732};
    public static int[] attrs72 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903404, 2130903405,
            2130903465, 2130903466, 2130903811, 2130903812, 2130903813, 2130903817, 2130903818, 2130903819, 2130903847,
            2130903848, 2130903849, 2130903850};
    public static int[] attrs73 = {2130903706, 2130903707, 2130903708};
    public static int[] attrs74 = {16843039, 2130903072, 2130903084, 2130903104, 2130903107, 2130903108, 2130903321,
            2130903578};
    public static int[] attrs75 = {16842930, 16843126, 16843131, 16843362, 2130903653};
    public static int[] attrs76 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] attrs77 = {16843161};
    public static int[] attrs78 = {16843044, 16843045, 16843074, 2130903698, 2130903713, 2130903743,
            2130903744, 2130903746, 2130903814, 2130903815, 2130903816, 2130903846, 2130903851, 2130903852};
    public static int[] attrs79 = {2130903863};
    public static int[] attrs80 = {16842754, 16842994, 16843087};
    /**
     * attrs81 has 25 entries in ascending order, with no smaller values at the front. Up to offset
     * 21 each entry is 2130903747 plus the offset. The run then skips 2130903769, so from offset
     * 22 each entry is 2130903748 plus the offset. For example, 24 reads 2130903772.
     */
    public static int[] attrs81 = {2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753,
            2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762,
            2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903770, 2130903771, 2130903772};
    public static int[] attrs82 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130903385, 2130903393, 2130903778, 2130903806};
    public static int[] attrs83 = {2130903804};
    /**
     * attrs84 has 62 entries at offsets 0 to 61. Only its first three are smaller values, and the
     * rest ascend. Besides attrs16, it is the only array long enough for offsets 41 to 61; 61
     * reads its last entry, 2130903741.
     */
    public static int[] attrs84 = {16842766, 16842906, 16843088, 2130903133, 2130903134, 2130903135, 2130903136,
            2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903265, 2130903266,
            2130903267, 2130903268, 2130903269, 2130903270, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328,
            2130903329, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903408,
            2130903409, 2130903410, 2130903411, 2130903415, 2130903416, 2130903417, 2130903418, 2130903633, 2130903634,
            2130903635, 2130903636, 2130903637, 2130903647, 2130903648, 2130903649, 2130903655, 2130903656, 2130903657,
            2130903689, 2130903692, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903739, 2130903740,
            2130903741};
    public static int[] attrs85 = {16842804, 2130903330, 2130903331};
    /**
     * attrs86 has 30 entries. Its offsets 5 to 10 hold 2130903239 through 2130903244, the same six
     * values that sit at offsets 3 to 8 of resources. The same id is therefore reached at
     * different offsets depending on which array is read.
     */
    public static int[] attrs86 = {16842927, 16843072, 2130903151, 2130903205, 2130903206, 2130903239,
            2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903554, 2130903555, 2130903579, 2130903588,
            2130903608, 2130903609, 2130903653, 2130903735, 2130903736, 2130903737, 2130903825, 2130903827, 2130903828,
            2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834};
    public static int[] attrs87 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903107};
    public static int[] attrs88 = {16842752, 16842970, 2130903625, 2130903628, 2130903808};
    public static int[] attrs89 = {16842964, 2130903107, 2130903108};
    public static int[] attrs90 = {16842948};
    /**
     * attrs91 has three entries, so only offsets 0 to 2 are valid: index1 = 2 reads 16842995, its
     * last entry, while index95 = 3 is one past the end.
     */
    public static int[] attrs91 = {16842960, 16842994, 16842995};
}
