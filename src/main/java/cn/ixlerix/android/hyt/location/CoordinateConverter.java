/*
 * Shifts a longitude/latitude pair by a computed offset, and can apply that offset in reverse.
 * refineLocation scales degrees by 3.6864E6 into ints and passes them to filterLocation, which
 * rejects points outside a fixed box. filterLocation builds offsets from the transform
 * polynomials, a sine term and nextRandom, turns them into degree deltas with the ellipsoid
 * formulas and adds them. correctLocation subtracts the same offset instead. Seed and timestamp
 * state persist between calls, so results on one instance depend on earlier calls.
 */
package cn.ixlerix.android.hyt.location;

// 坐标偏移纠正计算
public class CoordinateConverter {
	/**
	 * Mutable state shared by all calls on this instance: the seed for nextRandom, and the
	 * timestamps and previous and last points that filterLocation compares.
	 */
	double randomSeed = 0;
	double lastTimestamp = 0;
	double currentTimestamp = 0;
	double prevLongitude = 0;
	double prevLatitude = 0;
	double lastLongitude = 0;
	double lastLatitude = 0;
	double filterState = 0;

	/**
	 * Alias of this; every method reaches fields and calls through it.
	 */
	CoordinateConverter self = this;

	public CoordinateConverter() {
		randomSeed = 0;
		lastTimestamp = 0;
		currentTimestamp = 0;
		prevLongitude = 0;
		prevLatitude = 0;
		lastLongitude = 0;
		lastLatitude = 0;
		filterState = 0;
	}

	/**
	 * A linear step, then reduction to [0,1) by taking the seed mod 2 and halving. From 0:
	 * 453806245 is odd, so mod 2 gives 1 and the result is 0.5. Next, 0.5*314159269+453806245 =
	 * 610885879.5, mod 2 gives 1.5, and the result is 0.75. With the seed below 1, the
	 * intermediate stays inside the range of the int cast.
	 */
	protected double nextRandom() {
		self.randomSeed = self.randomSeed * 314159269 + 453806245;
		self.randomSeed = self.randomSeed - (double) (int) (self.randomSeed / 2) * 2;
		self.randomSeed = self.randomSeed / 2;

		return self.randomSeed;
	}

	/**
	 * Sine from a Taylor series up to the 11th power, after folding |x| into [0, π] and flipping
	 * the sign for the upper half. For example, x = 4 reduces to 4 - π ≈ 0.858 with the sign
	 * flipped, giving about -0.757.
	 */
	protected double sinApprox(double x) {
		final double PI = 3.141592653589793;
		final double PI2 = 6.28318530717959;
		boolean neg = false;
		double val = 0;

		if (x < 0) {
			neg = true;
			x = -x;
		}

		val = x - (int)(x / PI2) * PI2;

		if (val > PI) {
			val -= PI;
			if (neg) {
				neg = false;
			} else if (!neg) {
				neg = true;
			}
		}

		double val2 = val * val;
		double val3 = val * val2;
		double val5 = val3 * val2;
		double val7 = val5 * val2;
		double val9 = val7 * val2;

		val -= 0.166666666666667 * val3;
		val += 0.00833333333333333 * val5;
		val -= 0.000198412698412698 * val7;
		val += 2.75573192239859e-06 * val9;
		val -= val2 * val9 * 2.50521083854417e-08;

		if (neg) {
			val = -val;
		}

		return val;
	}

	/**
	 * x and y arrive as offsets from longitude 105 and latitude 35 in degrees; sqrt(sqrt(x*x)) is
	 * sqrt(|x|).
	 */
	protected double transformLatitude(double x, double y) {
		return 300 + 1.0 * x + 2.0 * y + 0.1 * x * x + 0.1 * x * y  + 0.1 * Math.sqrt(Math.sqrt(x*x)) +
			(20.0 * self.sinApprox(18.849555921538762 * x) + 20.0 * self.sinApprox(6.283185307179588 * x)) * 0.6667 +
			(20.0 * self.sinApprox(3.141592653589794 * x) + 40.0 * self.sinApprox(1.047197551196598 * x)) * 0.6667 +
			(150.0 * self.sinApprox(0.2617993877991495 * x) + 300.0 * self.sinApprox(0.1047197551196598 * x)) * 0.6667;
	}

	/**
	 * Coordinates are ints in units of 1/3686400 degree. Returns null when accuracy exceeds 5000
	 * or the point lies outside the box. parm 0 resets the state and returns the input unshifted.
	 */
	protected LocationPoint filterLocation(int parm, int longitude, int latitude, int accuracy, int seq, int timestamp) {
		double a;
		double b;
		double c;
		double d;
		double e;
		double f;
		double g;
		double h;
		double i;
		double m;
		double n;

		if (accuracy > 5000) {
			return null;
		}

		double valX = longitude / 3.6864E6;
		double valY = latitude / 3.6864E6;

		// Accepted box: longitude 72.004 to 137.8347 and latitude 0.8293 to 55.8271, so a point at
		// longitude 10 gives null.
		if ((valX < 72.004) || (valX >  137.8347)) {
			return null;
		}
		if ((valY < 0.8293) || (valY > 55.8271)) {
			return null;
		}

		if (parm == 0) {
			self.reset(timestamp, longitude, latitude);
			LocationPoint ti = new LocationPoint();
			ti.setLatitude(longitude);
			ti.setLongitude(latitude);
			return ti;
		}

		self.currentTimestamp = timestamp;
		// Three cases: no elapsed time or a clock going backwards, a gap over 120 s, and anything
		// in between, which leaves the state untouched.
		double elapsedSeconds = (self.currentTimestamp - self.lastTimestamp) / 1000;

		if (elapsedSeconds <= 0) {
			self.lastTimestamp = self.currentTimestamp;
			a = self.lastLongitude;
			self.filterState += 1.0;
			self.prevLongitude = a;
			b = self.lastLatitude;
			self.filterState += 1.0;
			self.prevLatitude = b;
			self.filterState += 1.0;
		} else if (elapsedSeconds > 120) {
			// filterState is exactly 3 only right after reset, so this speed check, which rejects
			// more than 3185 units per second, runs at most once per reset.
			if (self.filterState == 3.0) {
				self.filterState = 0.0;
				self.lastLongitude = longitude;
				self.lastLatitude = latitude;

				c = self.lastLongitude - self.prevLongitude;
				d = self.lastLatitude - self.prevLatitude;
				e = Math.sqrt(c * c + d * d) / elapsedSeconds;
				if (e > 3185.0) {
					return null;
				}
			}

			self.lastTimestamp = self.currentTimestamp;
			f = self.lastLongitude;
			self.filterState += 1.0;
			self.prevLongitude = f;
			g = self.lastLatitude;
			self.filterState += 1.0;
			self.prevLatitude = g;
			self.filterState += 1.0;
		}

		h = self.transformLatitude(valX - 105.0, valY - 35.0);
		i = self.transformLongitude(valX - 105.0, valY - 35.0);

		// Offsets for the two axes. With the accuracy 0 and timestamp 0 that refineLocation
		// passes, the sine term is 0 and each offset reduces to the transform value plus
		// nextRandom().
		m = h + 0.001 * accuracy + self.sinApprox(timestamp * 0.0174532925199433) + self.nextRandom();
		n = i + accuracy * 0.001 + self.sinApprox(timestamp * 0.0174532925199433) + self.nextRandom();

		LocationPoint t = new LocationPoint();
		// deltaLongitude and deltaLatitude turn the offsets into degree deltas, which are added to
		// the input and scaled back to units.
		t.setX((valX + self.deltaLongitude(valY, m)) * 3.6864E6);
		t.setY((valY + self.deltaLatitude(valY, n)) * 3.6864E6);

		return t;
	}

	protected void reset(double timestamp, double longitude, double latitude) {
		self.lastTimestamp = timestamp;
		self.currentTimestamp = timestamp;

		// Seed is the timestamp modulo 0.357: 1000 gives 1000 - 2801*0.357 = 0.043. A zero
		// timestamp would give 0, so 0.3 is used instead.
		self.randomSeed = timestamp - (int)(timestamp / 0.357) * 0.357;

		if (timestamp == 0) {
			self.randomSeed = 0.3;
		}

		self.prevLongitude = longitude;
		self.prevLatitude = latitude;
		self.lastLongitude = longitude;
		self.lastLatitude = latitude;

		self.filterState = 3;
	}

	protected double transformLongitude(double x, double y){
		double a = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + Math.sqrt(Math.sqrt(x*x)) * 0.2;
		double b = (self.sinApprox(18.849555921538762 * x) * 20.0 + self.sinApprox(6.283185307179588 * x) * 20.0) * 0.6667;
		double c = (self.sinApprox(3.141592653589794 * y) * 20.0 + 40.0 * self.sinApprox(1.047197551196598 * y)) * 0.6667;
		double d = (160.0 * self.sinApprox(0.2617993877991495 * y) + 320.0 * self.sinApprox(0.1047197551196598 * y)) * 0.6667;

		return a + b + c + d;
	}

	/**
	 * Divides the offset by (a / sqrt(1 - ee·sin²lat))·cos(lat), then scales by 180 over the local
	 * PI.
	 */
	protected double deltaLongitude(double lat, double dLat) {
		final double a = 6378245.0;
		final double ee = 0.00669342;
		final double PI = 3.1415926;

		double magic = self.sinApprox(lat * 0.0174532925199433);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);

		double dLon = 180 * dLat / ((a / sqrtMagic) * Math.cos(lat * 0.0174532925199433) * PI);

		return dLon;
	}

	/**
	 * Same ellipsoid values; divides the offset by a(1 - ee) / (1 - ee·sin²lat)^1.5, then scales
	 * by 180 over the local PI.
	 */
	protected double deltaLatitude(double lat, double dLat) {
		final double a = 6378245.0;
		final double ee = 0.00669342;
		final double PI = 3.1415926;

		double magic = 1 - self.sinApprox(lat * 0.0174532925199433) * ee * self.sinApprox(lat * 0.0174532925199433);
		double sqrtMagic = Math.sqrt(magic);

		double dLon = 180 * dLat / ((a * (1 - ee)) / (magic * sqrtMagic) * PI);
		return dLon;
	}

	public LocationPoint refineLocation(double _longitude, double _latitude) {
		// Scaling truncates toward zero, so 116.4 becomes 429096960. With parm 1 and timestamp 0
		// no reset happens, and on a fresh instance each call takes the no-elapsed-time branch.
		LocationPoint b = self.filterLocation(1, (int)(_longitude * 3.6864E6), (int)(_latitude * 3.6864E6), 0, 0, 0);
		if (b == null) {
			return null;
		}

		double c = b.getX();
		double d = b.getY();

		LocationPoint e = new LocationPoint();
		e.setX(c / 3.6864E6);
		e.setY(d / 3.6864E6);

		return e;
	}

	/**
	 * Applies the refine offset in the opposite direction: if the refined x is 116.406 for input
	 * 116.400, the result longitude is 116.394.
	 */
	public LocationPoint correctLocation(double _longitude, double _latitude) {
		double x;
		double y;
		LocationPoint rs = self.refineLocation(_longitude, _latitude);

		// A null from refineLocation, for points outside the box, is passed on unchanged.
		if (rs != null) {
			x = rs.x - _longitude;
			y = rs.y - _latitude;
			rs.setLatitude(_latitude - y);
			rs.setLongitude(_longitude - x);
		}
		return rs;
	}
}
