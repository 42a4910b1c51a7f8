/*
 * Provides a table of numbers for other code and has no logic of its own: a long run of static int
 * fields, then a set of static int arrays, all read directly by name. The class is abstract and
 * declares no constructor or instance member, so it carries no per-object state. Every field
 * belongs to the class and starts with its initializer value when the class is first initialized.
 * No field is final, so each one is an ordinary shared variable: any assignment to a field, or to
 * an element of one of the arrays, is seen by every later reader. Nothing here enforces an order
 * of calls or checks any value.
 */
package app.res;

/**
 * This class contains constants identifying resources in the resource file.
 */
public abstract class ResourceIds {

   /** General static constants */
   public static int intConstant001 = 84;
   /**
    * Because these fields are not final, they are not compile-time constants. Code that reads
    * ResourceIds.intConstant002 fetches the field when it runs, rather than having 71 copied in
    * when it is compiled, so a reassignment made elsewhere changes what that code gets.
    */
   public static int intConstant002 = 71;
   /**
    * Having no initializer, this field holds Java's default int value 0 until some code assigns
    * it. intConstant201, 215, 243, 250, 255, 268, 297, 306, 317 and 325 are left the same way.
    */
   public static int intConstant003;
   public static int intConstant004 = 70;
   public static int intConstant005 = 33;
   /**
    * Many fields start at 1, such as this one and intConstant012, 017, 020 and 022. Equal values
    * do not tie the fields together: assigning 2 to intConstant006 leaves all the others at 1.
    */
   public static int intConstant006 = 1;
   /**
    * An explicit 0 ends up identical to the default held by fields such as intConstant003, so a
    * reader cannot tell from the value alone whether a field was set to 0 or left without an
    * initializer.
    */
   public static int intConstant007 = 0;
   public static int intConstant008 = 41;
   public static int intConstant009 = 17;
   public static int intConstant010 = 16;
   public static int intConstant011 = 64;
   public static int intConstant012 = 1;
   public static int intConstant013 = 40;
   public static int intConstant014 = 3;
   public static int intConstant015 = 5;
   public static int intConstant016 = 17;
   public static int intConstant017 = 1;
   public static int intConstant018 = 36;
   public static int intConstant019 = 62;
   public static int intConstant020 = 1;
   public static int intConstant021 = 89;
   public static int intConstant022 = 1;
   public static int intConstant023 = 13;
   public static int intConstant024 = 6;
   public static int intConstant025 = 100;
   public static int intConstant026 = 1;
   public static int intConstant027 = 63;
   public static int intConstant028 = 2;
   public static int intConstant029 = 59;
   public static int intConstant030 = 15;
   public static int intConstant031 = 55;
   public static int intConstant032 = 0;
   public static int intConstant033 = 51;
   public static int intConstant034 = 15;
   public static int intConstant035 = 74;
   public static int intConstant036 = 8;
   public static int intConstant037 = 78;
   public static int intConstant038 = 5;
   public static int intConstant039 = 94;
   public static int intConstant040 = 101;
   public static int intConstant041 = 10;
   public static int intConstant042 = 55;
   public static int intConstant043 = 1;
   public static int intConstant044 = 41;
   public static int intConstant045 = 2;
   public static int intConstant046 = 1;
   public static int intConstant047 = 0;
   public static int intConstant048 = 28;
   public static int intConstant049 = 4;
   public static int intConstant050 = 3;
   public static int intConstant051 = 7;
   public static int intConstant052 = 89;
   public static int intConstant053 = 0;
   public static int intConstant054 = 16;
   public static int intConstant055 = 2;
   public static int intConstant056 = 7;
   public static int intConstant057 = 5;
   public static int intConstant058 = 49;
   public static int intConstant059 = 45;
   public static int intConstant060 = 0;
   public static int intConstant061 = 27;
   public static int intConstant062 = 28;
   public static int intConstant063 = 19;
   public static int intConstant064 = 26;
   public static int intConstant065 = 78;
   public static int intConstant066 = 3;
   public static int intConstant067 = 73;
   public static int intConstant068 = 47;
   public static int intConstant069 = 39;
   public static int intConstant070 = 5;
   public static int intConstant071 = 75;
   public static int intConstant072 = 31;
   public static int intConstant073 = 62;
   public static int intConstant074 = 85;
   public static int intConstant075 = 1;
   /**
    * Starts at 84, the same as intConstant001. Code comparing the two fields sees them as equal
    * only until one of them is reassigned.
    */
   public static int intConstant076 = 84;
   public static int intConstant077 = 66;
   public static int intConstant078 = 67;
   public static int intConstant079 = 68;
   public static int intConstant080 = 53;
   public static int intConstant081 = 25;
   public static int intConstant082 = 88;
   public static int intConstant083 = 21;
   public static int intConstant084 = 90;
   public static int intConstant085 = 2;
   public static int intConstant086 = 5;
   public static int intConstant087 = 20;
   public static int intConstant088 = 7;
   public static int intConstant089 = 24;
   public static int intConstant090 = 31;
   public static int intConstant091 = 7;
   public static int intConstant092 = 2;
   public static int intConstant093 = 37;
   public static int intConstant094 = 69;
   public static int intConstant095 = 3;
   public static int intConstant096 = 22;
   public static int intConstant097 = 10;
   public static int intConstant098 = 9;
   public static int intConstant099 = 65;
   public static int intConstant100 = 69;
   public static int intConstant101 = 42;
   public static int intConstant102 = 38;
   public static int intConstant103 = 0;
   public static int intConstant104 = 14;
   public static int intConstant105 = 2;
   public static int intConstant106 = 4;
   public static int intConstant107 = 2;
   public static int intConstant108 = 83;
   public static int intConstant109 = 8;
   public static int intConstant110 = 65;
   public static int intConstant111 = 86;
   public static int intConstant112 = 34;
   public static int intConstant113 = 29;
   public static int intConstant114 = 6;
   public static int intConstant115 = 56;
   public static int intConstant116 = 50;
   public static int intConstant117 = 27;
   public static int intConstant118 = 82;
   public static int intConstant119 = 103;
   public static int intConstant120 = 37;
   public static int intConstant121 = 54;
   public static int intConstant122 = 19;
   public static int intConstant123 = 32;
   public static int intConstant124 = 36;
   public static int intConstant125 = 86;
   public static int intConstant126 = 25;
   public static int intConstant127 = 2;
   public static int intConstant128 = 2;
   public static int intConstant129 = 11;
   public static int intConstant130 = 4;
   public static int intConstant131 = 70;
   public static int intConstant132 = 26;
   public static int intConstant133 = 80;
   public static int intConstant134 = 2;
   public static int intConstant135 = 18;
   public static int intConstant136 = 4;
   public static int intConstant137 = 4;
   public static int intConstant138 = 55;
   public static int intConstant139 = 1;
   public static int intConstant140 = 77;
   public static int intConstant141 = 58;
   public static int intConstant142 = 74;
   public static int intConstant143 = 28;
   public static int intConstant144 = 76;
   public static int intConstant145 = 0;
   public static int intConstant146 = 33;
   public static int intConstant147 = 56;
   public static int intConstant148 = 47;
   public static int intConstant149 = 8;
   public static int intConstant150 = 91;
   public static int intConstant151 = 40;
   public static int intConstant152 = 9;
   public static int intConstant153 = 8;
   public static int intConstant154 = 20;
   public static int intConstant155 = 8;
   public static int intConstant156 = 67;
   public static int intConstant157 = 3;
   public static int intConstant158 = 22;
   public static int intConstant159 = 2;
   /**
    * The first read of any of these fields triggers initialization of the whole class, and that
    * also builds every array declared below. Even a plain int read therefore pays for setting up
    * all the arrays, once.
    */
   public static int intConstant160 = 107;
   public static int intConstant161 = 57;
   public static int intConstant162 = 1;
   public static int intConstant163 = 18;
   public static int intConstant164 = 71;
   public static int intConstant165 = 49;
   public static int intConstant166 = 18;
   public static int intConstant167 = 73;
   public static int intConstant168 = 4;
   public static int intConstant169 = 34;
   public static int intConstant170 = 9;
   public static int intConstant171 = 5;
   public static int intConstant172 = 22;
   public static int intConstant173 = 61;
   public static int intConstant174 = 21;
   public static int intConstant175 = 30;
   public static int intConstant176 = 4;
   public static int intConstant177 = 97;
   public static int intConstant178 = 3;
   public static int intConstant179 = 0;
   public static int intConstant180 = 0;
   public static int intConstant181 = 24;
   public static int intConstant182 = 35;
   public static int intConstant183 = 63;
   public static int intConstant184 = 4;
   public static int intConstant185 = 50;
   public static int intConstant186 = 1;
   public static int intConstant187 = 66;
   public static int intConstant188 = 24;
   public static int intConstant189 = 108;
   public static int intConstant190 = 16;
   public static int intConstant191 = 8;
   public static int intConstant192 = 48;
   public static int intConstant193 = 13;
   public static int intConstant194 = 3;
   public static int intConstant195 = 64;
   public static int intConstant196 = 35;
   public static int intConstant197 = 52;
   public static int intConstant198 = 59;
   public static int intConstant199 = 26;
   public static int intConstant200 = 33;
   /**
    * No initializer, so this field reads as 0, between intConstant200 at 33 and intConstant202 at
    * 61.
    */
   public static int intConstant201;
   public static int intConstant202 = 61;
   public static int intConstant203 = 79;
   public static int intConstant204 = 1;
   public static int intConstant205 = 6;
   public static int intConstant206 = 38;
   public static int intConstant207 = 7;
   public static int intConstant208 = 1;
   public static int intConstant209 = 24;
   public static int intConstant210 = 61;
   public static int intConstant211 = 14;
   public static int intConstant212 = 23;
   public static int intConstant213 = 11;
   public static int intConstant214 = 43;
   /**
    * Starts at the default 0, like the other fields here that have no initializer.
    */
   public static int intConstant215;
   public static int intConstant216 = 93;
   public static int intConstant217 = 16;
   public static int intConstant218 = 3;
   public static int intConstant219 = 72;
   public static int intConstant220 = 57;
   public static int intConstant221 = 18;
   public static int intConstant222 = 87;
   public static int intConstant223 = 2;
   public static int intConstant224 = 76;
   public static int intConstant225 = 106;
   public static int intConstant226 = 27;
   public static int intConstant227 = 102;
   public static int intConstant228 = 5;
   public static int intConstant229 = 80;
   public static int intConstant230 = 3;
   public static int intConstant231 = 32;
   public static int intConstant232 = 9;
   public static int intConstant233 = 68;
   public static int intConstant234 = 98;
   public static int intConstant235 = 87;
   public static int intConstant236 = 5;
   public static int intConstant237 = 1;
   public static int intConstant238 = 79;
   public static int intConstant239 = 77;
   public static int intConstant240 = 92;
   public static int intConstant241 = 7;
   public static int intConstant242 = 6;
   /**
    * No initializer; the field holds 0 until something assigns it.
    */
   public static int intConstant243;
   public static int intConstant244 = 1;
   public static int intConstant245 = 22;
   public static int intConstant246 = 19;
   public static int intConstant247 = 60;
   public static int intConstant248 = 60;
   public static int intConstant249 = 10;
   /**
    * Reads as 0 by default because no value is given.
    */
   public static int intConstant250;
   public static int intConstant251 = 75;
   public static int intConstant252 = 4;
   public static int intConstant253 = 60;
   public static int intConstant254 = 9;
   /**
    * Left at the default 0.
    */
   public static int intConstant255;
   public static int intConstant256 = 2;
   public static int intConstant257 = 6;
   public static int intConstant258 = 42;
   public static int intConstant259 = 4;
   public static int intConstant260 = 29;
   public static int intConstant261 = 85;
   public static int intConstant262 = 12;
   public static int intConstant263 = 17;
   public static int intConstant264 = 6;
   public static int intConstant265 = 20;
   public static int intConstant266 = 45;
   public static int intConstant267 = 7;
   /**
    * Left without an initializer, so it starts at 0.
    */
   public static int intConstant268;
   public static int intConstant269 = 28;
   public static int intConstant270 = 3;
   public static int intConstant271 = 56;
   public static int intConstant272 = 54;
   public static int intConstant273 = 46;
   public static int intConstant274 = 6;
   public static int intConstant275 = 11;
   public static int intConstant276 = 95;
   public static int intConstant277 = 88;
   public static int intConstant278 = 81;
   public static int intConstant279 = 8;
   public static int intConstant280 = 6;
   public static int intConstant281 = 82;
   public static int intConstant282 = 5;
   public static int intConstant283 = 58;
   public static int intConstant284 = 3;
   public static int intConstant285 = 8;
   public static int intConstant286 = 59;
   public static int intConstant287 = 46;
   public static int intConstant288 = 3;
   public static int intConstant289 = 104;
   public static int intConstant290 = 15;
   public static int intConstant291 = 20;
   public static int intConstant292 = 4;
   public static int intConstant293 = 12;
   public static int intConstant294 = 25;
   public static int intConstant295 = 19;
   public static int intConstant296 = 43;
   /**
    * Holds the default 0, since nothing is assigned here.
    */
   public static int intConstant297;
   public static int intConstant298 = 10;
   public static int intConstant299 = 4;
   public static int intConstant300 = 5;
   public static int intConstant301 = 54;
   public static int intConstant302 = 39;
   public static int intConstant303 = 5;
   public static int intConstant304 = 10;
   public static int intConstant305 = 21;
   /**
    * No initializer, so its starting value is 0.
    */
   public static int intConstant306;
   public static int intConstant307 = 62;
   public static int intConstant308 = 81;
   public static int intConstant309 = 13;
   public static int intConstant310 = 99;
   public static int intConstant311 = 53;
   public static int intConstant312 = 96;
   public static int intConstant313 = 48;
   public static int intConstant314 = 44;
   public static int intConstant315 = 4;
   public static int intConstant316 = 23;
   /**
    * Defaults to 0.
    */
   public static int intConstant317;
   public static int intConstant318 = 23;
   public static int intConstant319 = 29;
   public static int intConstant320 = 23;
   public static int intConstant321 = 1;
   public static int intConstant322 = 83;
   public static int intConstant323 = 72;
   public static int intConstant324 = 3;
   /**
    * The last int field left at the default 0.
    */
   public static int intConstant325;
   public static int intConstant326 = 30;
   public static int intConstant327 = 58;
   public static int intConstant328 = 44;
   public static int intConstant329 = 7;
   public static int intConstant330 = 21;
   public static int intConstant331 = 27;
   public static int intConstant332 = 57;
   public static int intConstant333 = 52;
   /**
    * Static initializers run in the order they are written, so every int field above is set before
    * any array below is built. No array initializer reads these fields, so reordering the
    * declarations would not change any value.
    */
   public static int intConstant334 = 1;

   /**
    * An array of values referring to resource identifiers.
    */
   public static int[] resourceIds001 = {2130903098, 2130903105, 2130903106, 2130903239, 2130903240, 2130903241,
         2130903242, 2130903243, 2130903244, 2130903280, 2130903296, 2130903297, 2130903321, 2130903407, 2130903413,
         2130903419, 2130903420, 2130903423, 2130903433, 2130903447, 2130903554, 2130903610, 2130903653, 2130903660,
         2130903661, 2130903735, 2130903738, 2130903825, 2130903835};
   /**
    * Each array initializer creates a new array when the class is initialized. This one has length
    * 1, so index 0 holds 16842931 and reading index 1 throws ArrayIndexOutOfBoundsException.
    */
   public static int[] resourceIds002 = {16842931};
   /**
    * An array of values referring to resource identifiers.
    */
   public static int[] resourceIds003 = {16843071};
   /**
    * Every array in this class lists its values in strictly ascending order, with no value
    * repeated within one array. Here the values rise from 2130903098 at index 0 to 2130903835 at
    * index 5.
    */
   public static int[] resourceIds004 = {2130903098, 2130903105, 2130903204, 2130903407, 2130903738, 2130903835};
   /**
    * Nothing here stores an array's length separately, so array.length, here 2, is the only bound
    * for a loop over it.
    */
   public static int[] resourceIds005 = {2130903340, 2130903434};
   /**
    * When an array mixes small and large values, the ascending order puts every small value first.
    * Here 16842994 is at index 0 and the 2130903152 to 2130903701 values fill indices 1 to 7.
    */
   public static int[] resourceIds006 = {16842994, 2130903152, 2130903153, 2130903543, 2130903544,
         2130903607, 2130903699, 2130903701};
   /**
    * Holds the same six values in the same order as resourceIds056, but it is a distinct array
    * object. Writing an element of one leaves the other unchanged, and == between them is false
    * while java.util.Arrays.equals is true.
    */
   public static int[] resourceIds007 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * 16843161 at index 1 is also the only element of resourceIds057 and index 0 of resourceIds009,
    * so the same value sits at different positions in each array that holds it.
    */
   public static int[] resourceIds008 = {16842960, 16843161};
   public static int[] resourceIds009 = {16843161, 16843849, 16843850, 16843851};
   public static int[] resourceIds010 = {16843033, 2130903714, 2130903823, 2130903824};
   public static int[] resourceIds011 = {16843074, 2130903820, 2130903821, 2130903822};
   /**
    * Seven values, from 16842804 at index 0 to 16843667 at index 6. The same 16842804 also opens
    * resourceIds013.
    */
   public static int[] resourceIds012 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * 21 values in indices 0 to 20. Its last four values, 2130903385, 2130903393, 2130903778 and
    * 2130903806, are also the last four of resourceIds060, but the arrays are separate, so a write
    * to one does not reach the other.
    */
   public static int[] resourceIds013 = {16842804, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096,
         2130903305, 2130903306, 2130903307, 2130903308, 2130903310, 2130903311, 2130903312, 2130903313, 2130903363,
         2130903385, 2130903393, 2130903468, 2130903537, 2130903778, 2130903806};
   /**
    * The largest array, with 125 values in indices 0 to 124. Runs of consecutive values have gaps,
    * so an index cannot be worked out from a value. 2130903040 is at index 2 and 2130903052 at
    * index 14, but 2130903053 is absent, so 2130903054 is at index 15, not 16.
    */
   public static int[] resourceIds014 = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043,
         2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
         2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
         2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074,
         2130903075, 2130903076, 2130903077, 2130903078, 2130903091, 2130903128, 2130903145, 2130903146, 2130903147,
         2130903148, 2130903149, 2130903154, 2130903155, 2130903167, 2130903174, 2130903210, 2130903211, 2130903212,
         2130903213, 2130903214, 2130903215, 2130903216, 2130903223, 2130903224, 2130903230, 2130903252, 2130903293,
         2130903294, 2130903295, 2130903298, 2130903300, 2130903315, 2130903316, 2130903318, 2130903319, 2130903320,
         2130903419, 2130903432, 2130903539, 2130903540, 2130903541, 2130903542, 2130903545, 2130903546, 2130903547,
         2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903630, 2130903631, 2130903632,
         2130903652, 2130903654, 2130903664, 2130903666, 2130903667, 2130903668, 2130903684, 2130903685, 2130903686,
         2130903687, 2130903711, 2130903712, 2130903745, 2130903789, 2130903791, 2130903792, 2130903793, 2130903795,
         2130903796, 2130903797, 2130903798, 2130903801, 2130903802, 2130903837, 2130903838, 2130903839, 2130903840,
         2130903866, 2130903875, 2130903876, 2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882,
         2130903883, 2130903884};
   /**
    * A single value, so only index 0 is valid.
    */
   public static int[] resourceIds015 = {2130903079};
   /**
    * 16843173 at index 0 is also the first value of resourceIds027, and 16843551 at index 1
    * appears in several larger arrays, such as resourceIds018 and resourceIds029.
    */
   public static int[] resourceIds016 = {16843173, 16843551, 2130903080};
   public static int[] resourceIds017 = {16843015, 2130903150, 2130903156, 2130903157};
   /**
    * Long runs of consecutive values here skip 2130903378 and 2130903520. resourceIds019 and
    * resourceIds021 skip the same two, so their runs line up value for value.
    */
   public static int[] resourceIds018 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
         16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
         16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
         2130903083, 2130903113, 2130903114, 2130903115, 2130903166, 2130903235, 2130903304, 2130903365, 2130903366,
         2130903367, 2130903368, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375,
         2130903376, 2130903377, 2130903379, 2130903380, 2130903381, 2130903382, 2130903383, 2130903478, 2130903479,
         2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488,
         2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497,
         2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506,
         2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515,
         2130903516, 2130903517, 2130903518, 2130903519, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525,
         2130903526, 2130903527, 2130903528, 2130903601, 2130903602, 2130903638, 2130903646, 2130903854, 2130903856,
         2130903867};
   /**
    * Shares the run from 2130903478 to 2130903528 with resourceIds018, 021 and 034. Each is a
    * separate array, so changing an element in that run here leaves the matching element in the
    * others as it was.
    */
   public static int[] resourceIds019 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
         16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130903113, 2130903114, 2130903115,
         2130903166, 2130903232, 2130903235, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370,
         2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903379, 2130903380,
         2130903381, 2130903382, 2130903383, 2130903470, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482,
         2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491,
         2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500,
         2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509,
         2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518,
         2130903519, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528,
         2130903531};
   public static int[] resourceIds020 = {2130903237, 2130903650};
   /**
    * Matches resourceIds018 except that it adds 16843189, 16843190 and 2130903292 and drops
    * 2130903867. The two extra small values shift later positions: 2130903083 is at index 27 in
    * resourceIds018 but at index 29 here.
    */
   public static int[] resourceIds021 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
         16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
         16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
         16843702, 16843770, 16843840, 2130903083, 2130903113, 2130903114, 2130903115, 2130903166, 2130903235,
         2130903292, 2130903304, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370, 2130903371,
         2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903379, 2130903380, 2130903381,
         2130903382, 2130903383, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903484,
         2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493,
         2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502,
         2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511,
         2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903521,
         2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903601, 2130903602,
         2130903638, 2130903646, 2130903854, 2130903856};
   /**
    * After 2130903090 at index 0, the values run from 2130903274 to 2130903282 but leave out
    * 2130903280, so index 7 holds 2130903281.
    */
   public static int[] resourceIds022 = {2130903090, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278,
         2130903279, 2130903281, 2130903282};
   public static int[] resourceIds023 = {2130903088, 2130903089, 2130903112, 2130903209, 2130903309, 2130903398,
         2130903710, 2130903810};
   /**
    * Six consecutive values with no gap, so index i holds 2130903386 + i; index 3, for example,
    * holds 2130903389. Inserting or removing a value would end that relation.
    */
   public static int[] resourceIds024 = {2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391};
   /**
    * Five small values fill indices 0 to 4 and five large ones fill indices 5 to 9. 2130903393, at
    * index 7, also appears in resourceIds013 and resourceIds060.
    */
   public static int[] resourceIds025 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903384, 2130903392,
         2130903393, 2130903394, 2130903861};
   public static int[] resourceIds026 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
         16843275, 16844048, 16844049, 16844050, 16844051};
   public static int[] resourceIds027 = {16843173, 16844052};
   public static int[] resourceIds028 = {2130903082, 2130903144, 2130903251, 2130903271, 2130903622,
         2130903676, 2130903677, 2130903678, 2130903869};
   /**
    * Unlike resourceIds030 and resourceIds032, this array keeps 16843552 and 16843553 at indices 1
    * and 2, and it ends at 2130903856.
    */
   public static int[] resourceIds029 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
         16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903273, 2130903396, 2130903601, 2130903603,
         2130903854, 2130903856};
   /**
    * 20 values. The first 16 match resourceIds032 exactly, and indices 16 to 19 hold 2130903871 to
    * 2130903874.
    */
   public static int[] resourceIds030 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
         16843560, 16843770, 16843840, 2130903273, 2130903396, 2130903601, 2130903603, 2130903854, 2130903856,
         2130903871, 2130903872, 2130903873, 2130903874};
   public static int[] resourceIds031 = {2130903273, 2130903304, 2130903396, 2130903463, 2130903603, 2130903638,
         2130903641, 2130903642, 2130903643, 2130903644, 2130903704, 2130903854};
   /**
    * The same as resourceIds030 at indices 0 to 15. At indices 16 to 19 each value is one lower:
    * index 16 holds 2130903870 here and 2130903871 there.
    */
   public static int[] resourceIds032 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
         16843560, 16843770, 16843840, 2130903273, 2130903396, 2130903601, 2130903603, 2130903854, 2130903856,
         2130903870, 2130903871, 2130903872, 2130903873};
   public static int[] resourceIds033 = {2130903396, 2130903603, 2130903604, 2130903605, 2130903615, 2130903617,
         2130903618, 2130903858, 2130903859, 2130903860};
   /**
    * Its run from 2130903478 to 2130903528 also leaves out 2130903509, which resourceIds018, 019
    * and 021 include. From that point on, each value here sits one index earlier than a plain
    * count from 2130903478 would suggest.
    */
   public static int[] resourceIds034 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
         16843701, 16843702, 2130903113, 2130903114, 2130903115, 2130903166, 2130903235, 2130903478, 2130903479,
         2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488,
         2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497,
         2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506,
         2130903507, 2130903508, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516,
         2130903517, 2130903518, 2130903519, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526,
         2130903527, 2130903528, 2130903581, 2130903585, 2130903589, 2130903591};
   /**
    * An array of values referring to resource identifiers.
    */
   public static int[] resourceIds035 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903297, 2130903299,
         2130903587, 2130903695};
   /**
    * Its first value, 16842931, is the only element of resourceIds002, but the two arrays are
    * separate objects.
    */
   public static int[] resourceIds036 = {16842931, 16842996, 16842997, 16843137};
   public static int[] resourceIds037 = {16843436, 16843437};
   public static int[] resourceIds038 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   /**
    * 23 values. The 13 small ones fill indices 0 to 12, so 2130903053, the smallest large value,
    * is at index 13.
    */
   public static int[] resourceIds039 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
         16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903081,
         2130903238, 2130903429, 2130903430, 2130903614, 2130903694, 2130903842};
   public static int[] resourceIds040 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
         2130903658, 2130903733};
   /**
    * Six consecutive values, 2130903592 through 2130903597, so index 5 holds 2130903597.
    */
   public static int[] resourceIds041 = {2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597};
   public static int[] resourceIds042 = {2130903083, 2130903304, 2130903600, 2130903602, 2130903638, 2130903854};
   public static int[] resourceIds043 = {2130903616, 2130903619};
   public static int[] resourceIds044 = {2130903086, 2130903272, 2130903470, 2130903598, 2130903601, 2130903697};
   public static int[] resourceIds045 = {2130903287, 2130903471};
   public static int[] resourceIds046 = {2130903775, 2130903776, 2130903777};
   public static int[] resourceIds047 = {2130903196, 2130903774};
   public static int[] resourceIds048 = {2130903301, 2130903302, 2130903303, 2130903536, 2130903577, 2130903584,
         2130903606, 2130903612, 2130903620, 2130903843, 2130903844, 2130903845};
   public static int[] resourceIds049 = {16843126, 16843465, 2130903621};
   public static int[] resourceIds050 = {2130903722};
   public static int[] resourceIds051 = {16842972, 16843551, 2130903509, 2130903601, 2130903867};
   public static int[] resourceIds052 = {2130903623, 2130903629};
   /**
    * 17 values: four small ones at indices 0 to 3, then 13 large ones from 2130903197 to
    * 2130903868.
    */
   public static int[] resourceIds053 = {16842970, 16843039, 16843296, 16843364, 2130903197, 2130903231,
         2130903288, 2130903403, 2130903431, 2130903469, 2130903662, 2130903663, 2130903682, 2130903683, 2130903734,
         2130903742, 2130903868};
   public static int[] resourceIds054 = {16842930, 16843126, 16843131, 16843362, 2130903653};
   public static int[] resourceIds055 = {16842960, 2130903236};
   /**
    * Same contents as resourceIds007, in its own array.
    */
   public static int[] resourceIds056 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * One element, 16843161, the same value found at index 1 of resourceIds008.
    */
   public static int[] resourceIds057 = {16843161};
   public static int[] resourceIds058 = {2130903289};
   public static int[] resourceIds059 = {16843044, 16843045, 16843074, 2130903698, 2130903713, 2130903743,
         2130903744, 2130903746, 2130903814, 2130903815, 2130903816, 2130903846, 2130903851, 2130903852};
   /**
    * 16 values. Its last four, at indices 12 to 15, equal those at indices 17 to 20 of
    * resourceIds013.
    */
   public static int[] resourceIds060 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
         16843106, 16843107, 16843108, 16843692, 16844165, 2130903385, 2130903393, 2130903778, 2130903806};
   /**
    * Indices 5 to 10 hold 2130903239 through 2130903244, the same consecutive run found at indices
    * 3 to 8 of resourceIds001.
    */
   public static int[] resourceIds061 = {16842927, 16843072, 2130903151, 2130903205, 2130903206,
         2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903554, 2130903555, 2130903579,
         2130903588, 2130903608, 2130903609, 2130903653, 2130903735, 2130903736, 2130903737, 2130903825, 2130903827,
         2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834};
   /**
    * All 11 values here appear, in the same order, inside resourceIds018 and resourceIds021, as
    * one unbroken stretch of each.
    */
   public static int[] resourceIds062 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
         16843559, 16843560, 16843770, 16843840};
   public static int[] resourceIds063 = {16842960, 2130903097, 2130903233, 2130903234, 2130903317, 2130903471,
         2130903599, 2130903638, 2130903716, 2130903853, 2130903855};
   /**
    * 2130903236 at index 0 is also the value at index 1 of resourceIds055.
    */
   public static int[] resourceIds064 = {2130903236, 2130903670, 2130903671, 2130903672, 2130903673};
   public static int[] resourceIds065 = {16842752, 16842970, 2130903625, 2130903628, 2130903808};
   /**
    * One small value at index 0, then two consecutive large ones at indices 1 and 2.
    */
   public static int[] resourceIds066 = {16842964, 2130903107, 2130903108};
   /**
    * Like every array field here, this is a public, reassignable reference. Assigning
    * resourceIds067 a new array replaces it for later readers, while code that kept the old
    * reference still sees the old contents.
    */
   public static int[] resourceIds067 = {16842960, 16842994, 16842995};
}
