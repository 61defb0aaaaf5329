/*
 * Sorts map tiles into kinds by their numeric tile ID and holds the per-tile height data used on
 * slopes. Each TileInfo instance pairs a tileID with a position. The static side holds ID tables
 * and height maps, and initializeTileArrays must fill them before any predicate or heightMaps read
 * runs. Most predicates test membership with a binary search over ascending arrays, either inline
 * in isSlopeTile or through Utility; the rest scan unordered arrays linearly. deallocateTileArrays
 * releases part of the tables, and getBackgroundSlopingTile maps a railing tile to a slope tile in
 * the 14-ID row of a second tile.
 */
package com.taltavik.bikeboy;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Debug;
import com.taltavik.platform.LoadResources;

import java.io.IOException;
import java.util.Arrays;

public class TileInfo {
	/**
	 * These copy the Constants tile IDs. SPAWN_TILE and CHECKPOINT_TILE are the ones isNullTile
	 * compares against.
	 */
	public static final int SPAWN_TILE = Constants.TILE_SPAWN;
	public static final int CHECKPOINT_TILE = Constants.TILE_CHECKPOINT;
	public static final int STAR_TILE = Constants.TILE_STAR;
	public static final int TROPHY_TILE = Constants.TILE_TROPHY;
	/**
	 * This is the ID that every static predicate compares against the tables. The tables group IDs
	 * in rows of 14 (1-14, 15-28, ... up to 504), and getBackgroundSlopingTile depends on that
	 * layout.
	 */
	public int tileID;
	public Point position = new Point(0.0F, 0.0F);

	/**
	 * Builds the text that print logs: "TileID :" and the ID, then "Position:" with x and y joined
	 * by a comma. The name has a capital T, so it does not override Object.toString, and string
	 * concatenation of a TileInfo does not call it.
	 */
	public String ToString() {
		return "TileID :" + tileID + ", Position:" + position.x + "," + position.y;
	}

	/**
	 * A null argument logs the marker text instead of being dereferenced.
	 */
	public static void print(TileInfo t) {
		if (t == null) {
			Debug.print("NULL TILE");

		} else {
			Debug.print(t.ToString());
		}
	}

	// ////////////////////// Tile Arrays //////////////////////
	public static byte[][] heightMaps;

	// RAILING SLOPES
	public static short[] railing30UpwardTiles;
	/**
	 * The four railing-slope lists repeat every 28 IDs. The 45-degree lists take four IDs per
	 * block and the 30-degree lists take six.
	 */
	public static short[] railing30DownwardTiles;
	public static short[] railing45UpwardTiles;
	public static short[] railing45DownwardTiles;
	/**
	 * Holds the first ID of each four-ID group in railing45DownwardTiles (187, 215, ... 411).
	 */
	private static short[] railing45Downward_LastTile;
	/**
	 * Holds ten railing offsets repeated in nine blocks 28 apart, written in ascending order for
	 * the binary search in isSupportingSlopeRailingTile. These are exactly the IDs for which
	 * getBackgroundSlopingTile returns something other than -1.
	 */
	private static short[] supportingSlopeRailing;
	// SLOPE
	public static int[] slopeTiles;
	/**
	 * Written in ascending order because it is passed to the Utility binary-search helper. In each
	 * ground row it holds the 45- and 30-degree IDs that upwardSlopingTile and downwardSlopingTile
	 * leave out, for example 4, 5, 9 and 10 in the first row.
	 */
	public static short[] slopeSupportingTile;
	public static short[] groundTiles;
	/**
	 * The upward and downward lists together give every ID in slopeTiles except 464 and 472.
	 */
	private static short[] upwardSlopingTile;
	private static short[] downwardSlopingTile;
	private static short[] downwardSlopingTile45;
	private static short[] downwardSlopingTile30;
	private static short[] upwardSlopingTile30;
	private static short[] upwardSlopingTile45;
	// INSIDE TILES
	private static short[] insideTiles;
	/**
	 * The two pipe lists are read only by linear scans, so their order does not affect results.
	 */
	private static short[] pipeHorizontal;
	private static short[] pipeObstacle;
	// OBJECT TILES
	public static short[] objectTiles;

	/**
	 * Railing runs come in three-ID groups, 28 apart. horizontalRailingStart keeps the first ID of
	 * each group.
	 */
	private static short[] horizontalRailingTiles;
	private static short[] horizontalRailingStart;

	// CORNERS TILES

	private static short[] cornerAndBorderTilesLEFT;
	/**
	 * The left and right corner and border lists are sorted in initializeTileArrays before any
	 * binary search reads them.
	 */
	private static short[] cornerLeftTiles;
	private static short[] borderTilesRIGHT;
	private static short[] borderTilesLEFT;

	// INFORMATION TILES
	private static short[] informationTiles;

	/**
	 * Must run before any predicate or heightMaps read. Only the LoadResources calls can raise the
	 * declared IOException. If one fails, the arrays assigned before it stay set and heightMaps is
	 * left partly filled.
	 */
	public static void initializeTileArrays() throws IOException {
		supportingSlopeRailing = new short[]{184, 189, 198, 199, 201, 202, 203, 204, 206, 207, 212, 217, 226, 227, 229, 230, 231, 232, 234, 235, 240, 245, 254,
				255, 257, 258, 259, 260, 262, 263, 268, 273, 282, 283, 285, 286, 287, 288, 290, 291, 296, 301, 310, 311, 313, 314, 315, 316, 318, 319, 324, 329,
				338, 339, 341, 342, 343, 344, 346, 347, 352, 357, 366, 367, 369, 370, 371, 372, 374, 375, 380, 385, 394, 395, 397, 398, 399, 400, 402, 403, 408, 413,
				422, 423, 425, 426, 427, 428, 430, 431,};

		// The literal has three ascending groups: the ground-row IDs (4 to 173), the railing IDs
		// in columns 198, 201, 204 and 207 of each block, and the last row (494 to 500).
		slopeSupportingTile = new short[]{
				4, 5, 9, 10, 18, 19, 23, 24, 32, 33, 37, 38, 46, 47, 51, 52, 60, 61, 65, 66, 74, 75, 79, 80, 88, 89, 93, 94, 102, 103, 107, 108, 116, 117, 121, 122,
				130, 131, 135, 136, 144, 145, 149, 150, 158, 159, 163, 164, 172, 173,

				198, 201, 204, 207, 226, 229, 232, 235, 254, 257, 260, 263, 282, 285, 288, 291, 310, 313, 316, 319, 338, 341, 344, 347, 366, 369, 372, 375, 394,
				397, 400, 403, 422, 425, 428, 431,

				494, 495, 499, 500};

		railing45UpwardTiles = new short[]{183, 184, 185, 186, 211, 212, 213, 214, 239, 240, 241, 242, 267, 268, 269, 270, 295, 296, 297, 298, 323, 324, 325, 326,
				351, 352, 353, 354, 379, 380, 381, 382, 407, 408, 409, 410};

		railing45DownwardTiles = new short[]{187, 188, 189, 190, 215, 216, 217, 218, 243, 244, 245, 246, 271, 272, 273, 274, 299, 300, 301, 302, 327, 328, 329,
				330, 355, 356, 357, 358, 383, 384, 385, 386, 411, 412, 413, 414};

		railing45Downward_LastTile = new short[]{187, 215, 243, 271, 299, 327, 355, 383, 411};
		railing30UpwardTiles = new short[]{203, 204, 205, 206, 207, 208, 231, 232, 233, 234, 235, 236, 259, 260, 261, 262, 263, 264, 287, 288, 289, 290, 291, 292,
				315, 316, 317, 318, 319, 320, 343, 344, 345, 346, 347, 348, 371, 372, 373, 374, 375, 376, 399, 400, 401, 402, 403, 404, 427, 428, 429, 430, 431, 432};
		railing30DownwardTiles = new short[]{197, 198, 199, 200, 201, 202, 225, 226, 227, 228, 229, 230, 253, 254, 255, 256, 257, 258, 281, 282, 283, 284,
				285, 286, 309, 310, 311, 312, 313, 314, 337, 338, 339, 340, 341, 342, 365, 366, 367, 368, 369, 370, 393, 394, 395, 396, 397, 398, 421, 422, 423,
				424, 425, 426};

		upwardSlopingTile = new short[]{3, 7, 8, 17, 21, 22, 31, 35, 36, 45, 49, 50, 59, 63, 64, 73, 77, 78, 87, 91, 92, 101, 105, 106, 115, 119, 120, 129, 133,
				134, 143, 147, 148, 157, 161, 162, 171, 175, 176, 183, 184, 185, 186, 203, 205, 206, 208, 211, 212, 213, 214, 231, 233, 234, 236, 239, 240, 241,
				242, 259, 261, 262, 264, 267, 268, 269, 270, 287, 289, 290, 292, 295, 296, 297, 298, 315, 317, 318, 320, 323, 324, 325, 326, 343, 345, 346, 348,
				351, 352, 353, 354, 371, 373, 374, 376, 379, 380, 381, 382, 399, 401, 402, 404, 407, 408, 409, 410, 427, 429, 430, 432, 493, 497, 498};
		downwardSlopingTile = new short[]{6, 11, 12, 20, 25, 26, 34, 39, 40, 48, 53, 54, 62, 67, 68, 76, 81, 82, 90, 95, 96, 104, 109, 110, 118, 123, 124, 132,
				137, 138, 146, 151, 152, 160, 165, 166, 174, 179, 180, 187, 188, 189, 190, 197, 199, 200, 202, 215, 216, 217, 218, 225, 227, 228, 230, 243, 244,
				245, 246, 253, 255, 256, 258, 271, 272, 273, 274, 281, 283, 284, 286, 299, 300, 301, 302, 309, 311, 312, 314, 327, 328, 329, 330, 337, 339, 340,
				342, 355, 356, 357, 358, 365, 367, 368, 370, 383, 384, 385, 386, 393, 395, 396, 398, 411, 412, 413, 414, 421, 423, 424, 426, 496, 501, 502};
		groundTiles = new short[]{2, 13, 14, 16, 27, 28, 30, 41, 42, 44, 55, 58, 69, 70, 72, 83, 84, 86, 97, 98, 100, 111, 112, 114, 125, 126, 170, 335, 336, 363,
				364, 391, 392, 492, 504, 128, 139, 140, 142, 153, 154, 156, 167, 168, 179, 180, 181, 182, 177, 178};
		// The literal is out of order (504 comes before 128), so it is sorted before the
		// binary-search lookups read it.
		Arrays.sort(groundTiles);

		downwardSlopingTile45 = new short[]{5, 6, 19, 20, 33, 34, 47, 48, 61, 62, 75, 76, 89, 90, 103, 104, 117, 118, 131, 132, 145, 146, 159, 160, 173, 174,
				495, 496};
		downwardSlopingTile30 = new short[]{10, 11, 12, 24, 25, 26, 38, 39, 40, 52, 53, 54, 66, 67, 68, 80, 81, 82, 94, 95, 96, 108, 109, 110, 122, 123, 124, 136,
				137, 138, 150, 151, 152, 164, 165, 166, 178, 179, 180, 500, 501, 502};
		upwardSlopingTile30 = new short[]{7, 8, 9, 21, 22, 23, 35, 36, 37, 49, 50, 51, 63, 64, 65, 77, 78, 79, 91, 92, 93, 105, 106, 107, 119, 120, 121, 133, 134,
				135, 147, 148, 149, 161, 162, 163, 175, 176, 177, 497, 498, 499};
		upwardSlopingTile45 = new short[]{3, 4, 17, 18, 31, 32, 45, 46, 59, 60, 73, 74, 87, 88, 101, 102, 115, 116, 129, 130, 143, 144, 157, 158, 171, 172, 493, 494};

		insideTiles = new short[]{1, 15, 29, 43, 56, 57, 71, 85, 99, 113, 169, 127, 141, 155};
		// The literal lists 169 before 127. isInsideTile scans linearly, so sorting does not
		// change its result.
		Arrays.sort(insideTiles);

		pipeHorizontal = new short[]{463, 465, 470, 471, 475};
		pipeObstacle = new short[]{466, 467, 468, 469, 473, 474, 476, 477};

		objectTiles = new short[]{434, 420, 433, 447, 478, 454, 482, 485, 448, 462, 461, 446, 443, 453, 436, 481, 455, 438, 435, 452, 483, 456, 445, 457, 444,
				459, 437, 439, 451, 450, 441, 479, 484, 460, 480, 440, 449, 442};

		// The array is empty, so both isInformationTile overloads return false and isNullTile
		// never matches through them.
		informationTiles = new short[]{};
		horizontalRailingTiles = new short[]{191, 192, 193, 219, 220, 221, 247, 248, 249, 275, 276, 277, 303, 304, 305, 331, 332, 333, 359, 360, 361, 387, 388,
				389, 415, 416, 417};

		horizontalRailingStart = new short[]{191, 219, 247, 275, 303, 331, 359, 387, 415};

		cornerAndBorderTilesLEFT = new short[]{13, 27, 41, 69, 83, 97, 111, 125, 194, 195, 209, 223, 237, 251, 153, 265, 278, 279, 293, 307, 321, 335, 349, 363,
				377, 391, 405, 139, 153, 167, 181, 179, 177,};
		// 153 appears twice in the literal. After sorting, the copies sit next to each other and
		// membership answers do not change.
		Arrays.sort(cornerAndBorderTilesLEFT); // to be used for binary search
		// LEFT CORNERS
		cornerLeftTiles = new short[]{13, 27, 41, 69, 83, 97, 111, 125, 167, 335, 363, 391, 179, 181, 139,};
		Arrays.sort(cornerLeftTiles); // to be used for binary search

		borderTilesLEFT = new short[]{194, 195, 209, 223, 237, 251, 265, 278, 279, 293, 307, 321, 349, 363, 377, 405, 177, 179, 153};
		Arrays.sort(borderTilesLEFT); // to be used for binary search

		borderTilesRIGHT = new short[]{14, 28, 42, 70, 84, 98, 112, 126, 140, 168, 182, 196, 182, 154, 210, 222, 224, 238, 250, 252, 266, 280, 294, 308, 322, 336,
				350, 364, 378, 392, 406, 180, 178, 154};
		// 182 and 154 each appear twice. Duplicates do not affect a membership test.
		Arrays.sort(borderTilesRIGHT); // to be used for binary search

		// ////////////////////// SLOPES//////////
		slopeTiles = new int[]{3, 6, 7, 8, 11, 12, 17, 20, 21, 22, 25, 26, 31, 34, 35, 36, 39, 40, 45, 48, 49, 50, 53, 54, 59, 62, 63, 64, 67, 68, 73, 76, 77, 78,
				81, 82, 87, 90, 91, 92, 95, 96, 101, 104, 105, 106, 109, 110, 115, 118, 119, 120, 123, 124, 129, 132, 133, 134, 137, 138, 143, 146, 147, 148, 151, 152,
				157, 160, 161, 162, 165, 166, 171, 174, 175, 176, 179, 180, 183, 184, 185, 186, 187, 188, 189, 190, 197, 199, 200, 202, 203, 205, 206, 208, 211, 212, 213,
				214, 215, 216, 217, 218, 225, 227, 228, 230, 231, 233, 234, 236, 239, 240, 241, 242, 243, 244, 245, 246, 253, 255, 256, 258, 259, 261, 262, 264, 267, 268,
				269, 270, 271, 272, 273, 274, 281, 283, 284, 286, 287, 289, 290, 292, 295, 296, 297, 298, 299, 300, 301, 302, 309, 311, 312, 314, 315, 317, 318, 320, 323, 324,
				325, 326, 327, 328, 329, 330, 337, 339, 340, 342, 343, 345, 346, 348, 351, 352, 353, 354, 355, 356, 357, 358, 365, 367, 368, 370, 371, 373, 374, 376, 379, 380,
				381, 382, 383, 384, 385, 386, 393, 395, 396, 398, 399, 401, 402, 404, 407, 408, 409, 410, 411, 412, 413, 414, 421, 423, 424, 426, 427, 429, 430, 432, 464, 472,
				493, 496, 497, 498, 501, 502};

		// There is one slot per slopeTiles entry, and slot i holds the map for tile slopeTiles[i].
		// Slot 0 gets tile3.map because slopeTiles[0] is 3. The length is 230, and the two arrays
		// must be changed together.
		heightMaps = new byte[slopeTiles.length][];

		// Only six files cover the ground rows. Each 14-ID row has six slope tiles in the same
		// columns, so slot 6k+j reuses slot j; for example, slot 6 is tile 17, which is 3 + 14.
		heightMaps[0] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile3.map");
		heightMaps[1] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile6.map");
		heightMaps[2] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile7.map");
		heightMaps[3] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile8.map");
		heightMaps[4] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile11.map");
		heightMaps[5] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile12.map");

		// Slot 224 is tile 493 (3 + 35*14) in the last row, so it shares tile 3's map. These
		// assignments alias a single byte array, so changing its bytes through one slot changes
		// every slot that shares it.
		heightMaps[224] = heightMaps[0];
		heightMaps[72] = heightMaps[0];
		heightMaps[66] = heightMaps[0];
		heightMaps[60] = heightMaps[0];
		heightMaps[54] = heightMaps[0];
		heightMaps[48] = heightMaps[0];
		heightMaps[42] = heightMaps[0];
		heightMaps[36] = heightMaps[0];
		heightMaps[30] = heightMaps[0];
		heightMaps[24] = heightMaps[0];
		heightMaps[18] = heightMaps[0];
		heightMaps[12] = heightMaps[0];
		heightMaps[6] = heightMaps[0];

		heightMaps[225] = heightMaps[1];
		heightMaps[73] = heightMaps[1];
		heightMaps[67] = heightMaps[1];
		heightMaps[61] = heightMaps[1];
		heightMaps[55] = heightMaps[1];
		heightMaps[49] = heightMaps[1];
		heightMaps[43] = heightMaps[1];
		heightMaps[37] = heightMaps[1];
		heightMaps[31] = heightMaps[1];
		heightMaps[25] = heightMaps[1];
		heightMaps[19] = heightMaps[1];
		heightMaps[13] = heightMaps[1];
		heightMaps[7] = heightMaps[1];

		heightMaps[226] = heightMaps[2];
		heightMaps[74] = heightMaps[2];
		heightMaps[68] = heightMaps[2];
		heightMaps[62] = heightMaps[2];
		heightMaps[56] = heightMaps[2];
		heightMaps[50] = heightMaps[2];
		heightMaps[44] = heightMaps[2];
		heightMaps[38] = heightMaps[2];
		heightMaps[32] = heightMaps[2];
		heightMaps[26] = heightMaps[2];
		heightMaps[20] = heightMaps[2];
		heightMaps[14] = heightMaps[2];
		heightMaps[8] = heightMaps[2];

		heightMaps[227] = heightMaps[3];
		heightMaps[75] = heightMaps[3];
		heightMaps[69] = heightMaps[3];
		heightMaps[63] = heightMaps[3];
		heightMaps[57] = heightMaps[3];
		heightMaps[51] = heightMaps[3];
		heightMaps[45] = heightMaps[3];
		heightMaps[39] = heightMaps[3];
		heightMaps[33] = heightMaps[3];
		heightMaps[27] = heightMaps[3];
		heightMaps[21] = heightMaps[3];
		heightMaps[15] = heightMaps[3];
		heightMaps[9] = heightMaps[3];

		heightMaps[228] = heightMaps[4];
		heightMaps[76] = heightMaps[4];
		heightMaps[70] = heightMaps[4];
		heightMaps[64] = heightMaps[4];
		heightMaps[58] = heightMaps[4];
		heightMaps[52] = heightMaps[4];
		heightMaps[46] = heightMaps[4];
		heightMaps[40] = heightMaps[4];
		heightMaps[34] = heightMaps[4];
		heightMaps[28] = heightMaps[4];
		heightMaps[22] = heightMaps[4];
		heightMaps[16] = heightMaps[4];
		heightMaps[10] = heightMaps[4];

		heightMaps[229] = heightMaps[5];
		heightMaps[77] = heightMaps[5];
		heightMaps[71] = heightMaps[5];
		heightMaps[65] = heightMaps[5];
		heightMaps[59] = heightMaps[5];
		heightMaps[53] = heightMaps[5];
		heightMaps[47] = heightMaps[5];
		heightMaps[41] = heightMaps[5];
		heightMaps[35] = heightMaps[5];
		heightMaps[29] = heightMaps[5];
		heightMaps[23] = heightMaps[5];
		heightMaps[17] = heightMaps[5];
		heightMaps[11] = heightMaps[5];

		// RAILING
		heightMaps[78] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile183.map");
		heightMaps[79] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile184.map");
		heightMaps[80] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile185.map");
		heightMaps[81] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile186.map");
		heightMaps[82] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile187.map");
		heightMaps[83] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile188.map");
		heightMaps[84] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile189.map");
		heightMaps[85] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile190.map");

		// Each railing block takes 16 slots. Slots 78 to 85 hold tiles 183 to 190, and slot 78+16b
		// holds the same column in block b; for example, slot 94 is tile 211, which is 183 + 28.
		heightMaps[206] = heightMaps[78];
		heightMaps[190] = heightMaps[78];
		heightMaps[174] = heightMaps[78];
		heightMaps[158] = heightMaps[78];
		heightMaps[142] = heightMaps[78];
		heightMaps[126] = heightMaps[78];
		heightMaps[110] = heightMaps[78];
		heightMaps[94] = heightMaps[78];

		heightMaps[207] = heightMaps[79];
		heightMaps[191] = heightMaps[79];
		heightMaps[175] = heightMaps[79];
		heightMaps[159] = heightMaps[79];
		heightMaps[143] = heightMaps[79];
		heightMaps[127] = heightMaps[79];
		heightMaps[111] = heightMaps[79];
		heightMaps[95] = heightMaps[79];

		heightMaps[208] = heightMaps[80];
		heightMaps[192] = heightMaps[80];
		heightMaps[176] = heightMaps[80];
		heightMaps[160] = heightMaps[80];
		heightMaps[144] = heightMaps[80];
		heightMaps[128] = heightMaps[80];
		heightMaps[112] = heightMaps[80];
		heightMaps[96] = heightMaps[80];

		heightMaps[209] = heightMaps[81];
		heightMaps[193] = heightMaps[81];
		heightMaps[177] = heightMaps[81];
		heightMaps[161] = heightMaps[81];
		heightMaps[145] = heightMaps[81];
		heightMaps[129] = heightMaps[81];
		heightMaps[113] = heightMaps[81];
		heightMaps[97] = heightMaps[81];

		heightMaps[210] = heightMaps[82];
		heightMaps[194] = heightMaps[82];
		heightMaps[178] = heightMaps[82];
		heightMaps[162] = heightMaps[82];
		heightMaps[146] = heightMaps[82];
		heightMaps[130] = heightMaps[82];
		heightMaps[114] = heightMaps[82];
		heightMaps[98] = heightMaps[82];

		heightMaps[211] = heightMaps[83];
		heightMaps[195] = heightMaps[83];
		heightMaps[179] = heightMaps[83];
		heightMaps[163] = heightMaps[83];
		heightMaps[147] = heightMaps[83];
		heightMaps[131] = heightMaps[83];
		heightMaps[115] = heightMaps[83];
		heightMaps[99] = heightMaps[83];

		heightMaps[212] = heightMaps[84];
		heightMaps[196] = heightMaps[84];
		heightMaps[180] = heightMaps[84];
		heightMaps[164] = heightMaps[84];
		heightMaps[148] = heightMaps[84];
		heightMaps[132] = heightMaps[84];
		heightMaps[116] = heightMaps[84];
		heightMaps[100] = heightMaps[84];

		heightMaps[213] = heightMaps[85];
		heightMaps[197] = heightMaps[85];
		heightMaps[181] = heightMaps[85];
		heightMaps[165] = heightMaps[85];
		heightMaps[149] = heightMaps[85];
		heightMaps[133] = heightMaps[85];
		heightMaps[117] = heightMaps[85];
		heightMaps[101] = heightMaps[85];

		// 30
		heightMaps[86] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile197.map");
		heightMaps[87] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile199.map");
		heightMaps[88] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile200.map");
		heightMaps[89] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile202.map");
		heightMaps[90] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile203.map");
		heightMaps[91] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile205.map");
		heightMaps[92] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile206.map");
		heightMaps[93] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile208.map");

		// The 30-degree railing columns follow the same pattern. Slots 86 to 93 are tiles 197 to
		// 208, and slot 102 is tile 225, which is 197 + 28.
		heightMaps[214] = heightMaps[86];
		heightMaps[198] = heightMaps[86];
		heightMaps[182] = heightMaps[86];
		heightMaps[166] = heightMaps[86];
		heightMaps[150] = heightMaps[86];
		heightMaps[134] = heightMaps[86];
		heightMaps[118] = heightMaps[86];
		heightMaps[102] = heightMaps[86];

		heightMaps[215] = heightMaps[87];
		heightMaps[199] = heightMaps[87];
		heightMaps[183] = heightMaps[87];
		heightMaps[167] = heightMaps[87];
		heightMaps[151] = heightMaps[87];
		heightMaps[135] = heightMaps[87];
		heightMaps[119] = heightMaps[87];
		heightMaps[103] = heightMaps[87];

		heightMaps[216] = heightMaps[88];
		heightMaps[200] = heightMaps[88];
		heightMaps[184] = heightMaps[88];
		heightMaps[168] = heightMaps[88];
		heightMaps[152] = heightMaps[88];
		heightMaps[136] = heightMaps[88];
		heightMaps[120] = heightMaps[88];
		heightMaps[104] = heightMaps[88];

		heightMaps[217] = heightMaps[89];
		heightMaps[201] = heightMaps[89];
		heightMaps[185] = heightMaps[89];
		heightMaps[169] = heightMaps[89];
		heightMaps[153] = heightMaps[89];
		heightMaps[137] = heightMaps[89];
		heightMaps[121] = heightMaps[89];
		heightMaps[105] = heightMaps[89];

		heightMaps[218] = heightMaps[90];
		heightMaps[202] = heightMaps[90];
		heightMaps[186] = heightMaps[90];
		heightMaps[170] = heightMaps[90];
		heightMaps[154] = heightMaps[90];
		heightMaps[138] = heightMaps[90];
		heightMaps[122] = heightMaps[90];
		heightMaps[106] = heightMaps[90];

		heightMaps[219] = heightMaps[91];
		heightMaps[203] = heightMaps[91];
		heightMaps[187] = heightMaps[91];
		heightMaps[171] = heightMaps[91];
		heightMaps[155] = heightMaps[91];
		heightMaps[139] = heightMaps[91];
		heightMaps[123] = heightMaps[91];
		heightMaps[107] = heightMaps[91];

		heightMaps[220] = heightMaps[92];
		heightMaps[204] = heightMaps[92];
		heightMaps[188] = heightMaps[92];
		heightMaps[172] = heightMaps[92];
		heightMaps[156] = heightMaps[92];
		heightMaps[140] = heightMaps[92];
		heightMaps[124] = heightMaps[92];
		heightMaps[108] = heightMaps[92];

		heightMaps[221] = heightMaps[93];
		heightMaps[205] = heightMaps[93];
		heightMaps[189] = heightMaps[93];
		heightMaps[173] = heightMaps[93];
		heightMaps[157] = heightMaps[93];
		heightMaps[141] = heightMaps[93];
		heightMaps[125] = heightMaps[93];
		heightMaps[109] = heightMaps[93];

		// Tiles 464 and 472 fit neither the row pattern nor the block pattern, so each loads its
		// own file.
		heightMaps[222] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile464.map");
		heightMaps[223] = LoadResources.loadArrayFromFile_returnByte("/Maps/HeightMaps/tile472.map");

	}

	/**
	 * An inline binary search over the ascending slopeTiles array. Unlike most predicates it
	 * returns false for null. found is never changed, so true comes only from the match branch.
	 * For ID 4, which is listed in slopeSupportingTile instead, the range narrows until first >
	 * last and the method returns false.
	 */
	public static boolean isSlopeTile(TileInfo pTileInfo) {
		boolean found = false;

		if (pTileInfo != null) {
			int first = 0;
			int last = slopeTiles.length - 1;
			int mid = 0;
			while (first <= last) {
				mid = (first + last) / 2;
				if (pTileInfo.tileID > slopeTiles[mid]) {
					first = mid + 1;
				} else if (pTileInfo.tileID < slopeTiles[mid]) {
					last = mid - 1;
				} else {

					return true;
				}
			}
		}

		return found;
	}

	public static boolean isSlopeSupportingTile(TileInfo tileInfo) {
		// Throws NullPointerException for a null tileInfo. The same holds for every
		// TileInfo-taking predicate except isSlopeTile and isNullTile.
		return Utility.isElementInArray_Binary_Search(slopeSupportingTile, tileInfo.tileID);
	}

	public static boolean isGroundTile(TileInfo tileInfo) {
		return Utility.isElementInArray_Binary_Search(groundTiles, tileInfo.tileID);
	}

	/**
	 * Does the same lookup for callers that hold only an ID.
	 */
	public static boolean isGroundTile(int tileID) {
		return Utility.isElementInArray_Binary_Search(groundTiles, tileID);
	}

	public static boolean isUpwardSlope(TileInfo pTileInfo) {

		return Utility.isElementInArray_Binary_Search(upwardSlopingTile, pTileInfo.tileID);
	}

	public static boolean isDownwardSlope(TileInfo pTileInfo) {

		return Utility.isElementInArray_Binary_Search(downwardSlopingTile, pTileInfo.tileID);
	}

	/**
	 * The 45- and 30-degree lists include the supporting IDs that the general upward and downward
	 * lists leave out. So isSlopeDownward45 is true for 5 while isDownwardSlope is false for it.
	 */
	public static boolean isSlopeDownward45(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(downwardSlopingTile45, tileInfo.tileID));
	}

	public static boolean isSlopeDownward30(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(downwardSlopingTile30, tileInfo.tileID));
	}

	public static boolean isSlopeUpward30(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(upwardSlopingTile30, tileInfo.tileID));
	}

	public static boolean isSlopeUpward45(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(upwardSlopingTile45, tileInfo.tileID));
	}

	/**
	 * The three left-side lists overlap. For example, 363 and 179 are in all three, so one tile
	 * can pass several of these checks.
	 */
	public static boolean isCornerAndBorderTileLEFT(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(cornerAndBorderTilesLEFT, tileInfo.tileID));
	}

	public static boolean isBorderTileLEFT(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(borderTilesLEFT, tileInfo.tileID));
	}

	public static boolean isCornerTileLEFT(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(cornerLeftTiles, tileInfo.tileID));
	}

	/**
	 * Reads borderTilesRIGHT, which is sorted during initialization.
	 */
	public static boolean isBorderAndGroundTileRIGHT(TileInfo tileInfo) {
		return (Utility.isElementInArray_Binary_Search(borderTilesRIGHT, tileInfo.tileID));
	}

	/**
	 * Uses a linear scan because objectTiles is unordered. The check costs up to one comparison
	 * per entry.
	 */
	public static boolean isObjectTile(TileInfo tileInfo) {
		for (int i = 0; i < objectTiles.length; i++)
			if (tileInfo.tileID == objectTiles[i])
				return true;

		return false;
	}

	public static boolean isInsideTile(TileInfo tileInfo) {
		for (int i = 0; i < insideTiles.length; i++)
			if (tileInfo.tileID == insideTiles[i])
				return true;

		return false;
	}

	/**
	 * The linear scan covers every ID of each three-ID horizontal railing group.
	 */
	public static boolean isHorizontalRailing(TileInfo tileInfo) {
		for (int i = 0; i < horizontalRailingTiles.length; i++)
			if (tileInfo.tileID == horizontalRailingTiles[i])
				return true;

		return false;
	}

	/**
	 * The null test comes first so the short-circuit keeps isObjectTile from dereferencing null.
	 * SPAWN_TILE, CHECKPOINT_TILE and TILE_END_OF_LEVEL are also in objectTiles, so they match
	 * either way.
	 */
	public static boolean isNullTile(TileInfo tileInfo) {
		return (tileInfo == null || tileInfo.tileID == SPAWN_TILE || tileInfo.tileID == CHECKPOINT_TILE || tileInfo.tileID == Constants.TILE_END_OF_LEVEL || isObjectTile(tileInfo) || isInformationTile(tileInfo));
	}

	/**
	 * Only the listed arrays are set to null. The railing, pipe, horizontal-railing,
	 * cornerLeftTiles and informationTiles arrays keep their contents. Predicates that read a
	 * nulled array throw NullPointerException until initializeTileArrays runs again.
	 */
	public static void deallocateTileArrays() {
		heightMaps = null;
		slopeTiles = null;
		slopeSupportingTile = null;
		groundTiles = null;
		upwardSlopingTile = null;
		downwardSlopingTile = null;

		downwardSlopingTile45 = null;
		downwardSlopingTile30 = null;
		upwardSlopingTile30 = null;
		upwardSlopingTile45 = null;

		objectTiles = null;
		insideTiles = null;
		cornerAndBorderTilesLEFT = null;
		supportingSlopeRailing = null;
		borderTilesRIGHT = null;
		borderTilesLEFT = null;
	}

	public static int getBackgroundSlopingTile(short tileID, short pTileID) {
		// find the 14-tile row that contains the tile below
		byte rowNumber = 0;
		// Finds the 14-ID row of pTileID; for example, 20 falls in 15-28, which is row 1. If
		// pTileID is outside 1-504, the loop ends with rowNumber 36, and a match below returns an
		// ID past 504, such as 3 + 36*14 = 507.
		for (rowNumber = 0; rowNumber < 36; rowNumber++) {
			if ((pTileID >= rowNumber * 14 + 1) && (pTileID <= rowNumber * 14 + 14)) {
				break;
			}
		}

		// Each of the ten offsets, shifted by 28 per block, maps to one slope column of that row.
		// 184 maps to 3 and 189 to 6. 198 and 201 map to 11, 199 and 202 to 12, 203 and 206 to 7,
		// and 204 and 207 to 8. For example, tileID 212 (184 + 28) with pTileID 20 returns 3 + 14
		// = 17.
		for (int i = 0; i < 9; i++) {
			if (tileID == 184 + i * 28) {
				return 3 + rowNumber * 14;
			} else if (tileID == 189 + i * 28) {
				return 6 + rowNumber * 14;
			} else if (tileID == 198 + i * 28) {
				return 11 + rowNumber * 14;
			} else if (tileID == 199 + i * 28) {
				return 12 + rowNumber * 14;
			} else if (tileID == 201 + i * 28) {
				return 11 + rowNumber * 14;
			} else if (tileID == 202 + i * 28) {
				return 12 + rowNumber * 14;
			} else if (tileID == 203 + i * 28) {
				return 7 + rowNumber * 14;
			} else if (tileID == 204 + i * 28) {
				return 8 + rowNumber * 14;
			} else if (tileID == 206 + i * 28) {
				return 7 + rowNumber * 14;
			} else if (tileID == 207 + i * 28) {
				return 8 + rowNumber * 14;
			}

		}
		// Any tileID outside those offsets gives -1. isSupportingSlopeRailingTile returns true for
		// exactly the IDs that avoid this result.
		return -1;
	}

	public static boolean isInformationTile(TileInfo tileInfo) {
		for (int i = 0; i < informationTiles.length; i++)
			if (tileInfo.tileID == informationTiles[i])
				return true;

		return false;
	}

	/**
	 * Applies the same empty-table check to a bare ID.
	 */
	public static boolean isInformationTile(int tileID) {
		for (int i = 0; i < informationTiles.length; i++)
			if (tileID == informationTiles[i])
				return true;

		return false;
	}

	/**
	 * Scans the 45-degree upward railing list linearly. It is true for the four IDs starting at
	 * 183 in each 28-ID block.
	 */
	public static boolean isRailing45UpwardTile(TileInfo tileInfo) {
		for (int i = 0; i < railing45UpwardTiles.length; i++)
			if (tileInfo.tileID == railing45UpwardTiles[i])
				return true;

		return false;
	}

	/**
	 * Its four IDs per block start at 187. isRailing45Downward_LastTile matches only the first of
	 * each group.
	 */
	public static boolean isRailing45DownwardTile(TileInfo tileInfo) {
		for (int i = 0; i < railing45DownwardTiles.length; i++)
			if (tileInfo.tileID == railing45DownwardTiles[i])
				return true;

		return false;
	}

	/**
	 * Its six IDs per block run from 203 to 208 and include 204 and 207, which upwardSlopingTile
	 * leaves out.
	 */
	public static boolean isRailing30UpwardTile(TileInfo tileInfo) {
		for (int i = 0; i < railing30UpwardTiles.length; i++)
			if (tileInfo.tileID == railing30UpwardTiles[i])
				return true;

		return false;
	}

	/**
	 * Its six IDs per block run from 197 to 202.
	 */
	public static boolean isRailing30DownwardTile(TileInfo tileInfo) {
		for (int i = 0; i < railing30DownwardTiles.length; i++)
			if (tileInfo.tileID == railing30DownwardTiles[i])
				return true;

		return false;
	}

	/**
	 * True only for 187 + 28b, for blocks b from 0 to 8.
	 */
	public static boolean isRailing45Downward_LastTile(TileInfo tileInfo) {
		for (int i = 0; i < railing45Downward_LastTile.length; i++)
			if (tileInfo.tileID == railing45Downward_LastTile[i])
				return true;
		return false;
	}

	/**
	 * True only for 191, 219, ... 415, the first ID of each horizontal railing group.
	 */
	public static boolean isHorizontalRailingStart(TileInfo rightTile) {
		for (int i = 0; i < horizontalRailingStart.length; i++) {
			if (rightTile.tileID == horizontalRailingStart[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the ID against the five horizontal pipe IDs by linear scan.
	 */
	public static boolean isHorizontalPipe(TileInfo rightTile) {
		for (int i = 0; i < pipeHorizontal.length; i++)
			if (rightTile.tileID == pipeHorizontal[i])
				return true;

		return false;
	}

	/**
	 * Compares the ID against the eight obstacle pipe IDs by linear scan.
	 */
	public static boolean isObstaclePipe(TileInfo tileInfo) {
		for (int i = 0; i < pipeObstacle.length; i++)
			if (tileInfo.tileID == pipeObstacle[i])
				return true;

		return false;
	}

	/**
	 * Takes a bare ID and looks it up in the ascending supportingSlopeRailing array. The lookup
	 * fails if deallocateTileArrays has run and initializeTileArrays has not run since.
	 */
	public static boolean isSupportingSlopeRailingTile(int tileID) {
		return Utility.isElementInArray_Binary_Search(supportingSlopeRailing, tileID);
	}
}
