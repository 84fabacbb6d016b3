/**
 * Constant short tables with no code of their own. The idle, ride, truck, plane, turn, dive, car
 * and wheelie tables hold 44 values each. The climb, crash, jump and bank tables hold 24. The icon
 * tables hold 8 and the digit, letter and title tables hold 12, so every length is a multiple of
 * four. Only the array references are final, so any caller can still overwrite elements, and every
 * reader of that table then sees the change.
 */
public class FrameTable {

	public static final short[] bikeIdleFrames = {
                0, 0, 27, 36, 27, 0, 26, 36, 53, 0,
                26, 36, 80, 0, 30, 36, 87, 36, 28, 36,
                43, 36, 43, 36, 110, 0, 30, 36, 115, 36,
                28, 36, 0, 36, 43, 36, 144, 47, 19, 25,
                146, 17, 14, 19
	};

        public static final short[] bikeRideFrames = {
                0, 0, 23, 37, 25, 0, 25, 37, 50, 0,
                25, 37, 77, 0, 33, 37, 73, 37, 23, 43,
                113, 0, 48, 37, 129, 37, 33, 43, 98, 37,
                22, 43, 1, 38, 47, 42, 50, 55, 18, 25,
                51, 37, 17, 18
	};

        /**
         * The first three runs of four values are identical; only the runs after them differ.
         */
        public static final short[] truckFrames = {
                0, 0, 37, 42, 0, 0, 37, 42, 0, 0,
                37, 42, 37, 0, 37, 42, 98, 43, 37, 41,
                114, 0, 58, 40, 74, 0, 37, 42, 135, 42,
                37, 42, 0, 42, 58, 42, 63, 60, 30, 24,
                67, 42, 23, 18
	};

        /**
         * Three distinct runs of four each appear three times in a row, followed by two distinct
         * final runs.
         */
        public static final short[] planeFrames = {
                0, 0, 50, 42, 0, 0, 50, 42, 0, 0,
                50, 42, 50, 0, 50, 42, 50, 0, 50, 42,
                50, 0, 50, 42, 100, 0, 50, 42, 100, 0,
                50, 42, 100, 0, 50, 42, 150, 0, 38, 42,
                188, 12, 27, 30
	};

        public static final short[] bikeTurnFrames = {
                0, 0, 25, 38, 25, 0, 26, 38, 51, 0,
                26, 38, 77, 0, 32, 38, 96, 38, 27, 38,
                48, 38, 48, 38, 109, 0, 32, 38, 123, 38,
                27, 38, 0, 38, 48, 38, 152, 50, 22, 26,
                155, 33, 17, 17
	};

        public static final short[] planeDiveFrames = {
                0, 0, 23, 40, 23, 0, 24, 40, 47, 0,
                24, 40, 71, 0, 30, 40, 122, 40, 23, 41,
                0, 40, 49, 41, 101, 0, 30, 40, 145, 40,
                23, 41, 49, 40, 49, 41, 98, 58, 17, 23,
                101, 42, 12, 16
	};

        /**
         * The run 78, 0, 55, 36 repeats six times in a row before the last two runs.
         */
        public static final short[] carFrames = {
                0, 0, 25, 36, 25, 0, 26, 36, 52, 0,
                26, 36, 78, 0, 55, 36, 78, 0, 55, 36,
                78, 0, 55, 36, 78, 0, 55, 36, 78, 0,
                55, 36, 78, 0, 55, 36, 133, 10, 20, 26,
                154, 18, 17, 18
	};

        public static final short[] bikeWheelieFrames = {
                0, 0, 20, 35, 20, 0, 20, 35, 40, 0,
                20, 36, 65, 0, 24, 35, 70, 35, 23, 39,
                0, 35, 35, 39, 89, 0, 24, 35, 93, 35,
                23, 39, 35, 35, 35, 39, 114, 10, 17, 25,
                118, 56, 13, 18
	};

        /**
         * Holds 24 values, the same length as the crash, jump and bank tables that follow.
         */
        public static final short[] planeClimbFrames = {
                0, 0, 23, 42, 116, 0, 23, 42, 46, 0,
                34, 42, 23, 0, 23, 42, 139, 0, 22, 42,
                81, 0, 35, 42
	};

        public static final short[] bikeCrashFrames = {
                0, 0, 23, 38, 119, 0, 24, 38, 46, 0,
                36, 38, 23, 0, 23, 38, 143, 0, 24, 38,
                82, 0, 36, 38
	};

        public static final short[] bikeJumpFrames = {
                0, 0, 26, 38, 126, 0, 24, 38, 52, 0,
                37, 38, 26, 0, 26, 38, 150, 0, 24, 38,
                89, 0, 37, 38
	};

        public static final short[] planeBankFrames = {
                0, 0, 25, 41, 146, 0, 25, 41, 50, 0,
                47, 41, 25, 0, 25, 41, 171, 0, 25, 41,
                97, 0, 47, 41
	};

        public static final short[] iconFrames = {
                17, 0, 14, 14, 0, 0, 17, 14
	};

        /**
         * Holds 8 values, and the second run of four repeats the first.
         */
        public static final short[] smallIconFrames = {
                0, 0, 16, 10, 0, 0, 16, 10
	};

        public static final short[] iconAltFrames = {
                15, 2, 11, 12, 0, 0, 16, 14
	};

        /**
         * Holds 12 values, the same length as letterFrames and titleFrames.
         */
        public static final short[] digitFrames = {
                21, 12, 8, 7, 19, 0, 12, 13, 0, 0,
                19, 19
	};

        public static final short[] letterFrames = {
                21, 0, 12, 12, 20, 12, 16, 21, 0, 0,
                20, 32
	};

        public static final short[] titleFrames = {
                50, 0, 22, 22, 44, 22, 35, 39, 0, 0,
                44, 61
	};
}
