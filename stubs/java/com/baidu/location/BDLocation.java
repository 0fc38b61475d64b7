// Stand-in for the Baidu location SDK (not served by any registry): one fix and its type code
// (61 a GPS fix, 62 no fix could be made).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;

	private int locType = TypeCriteriaException;
	private double latitude, longitude;
	private float speed, direction;
	private String time;

	public BDLocation() {
	}

	public BDLocation(int locType, double latitude, double longitude, float speed, float direction,
			String time) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.direction = direction;
		this.time = time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public float getDirection() {
		return direction;
	}

	public String getTime() {
		return time;
	}

	// No reverse geocoding here: address fields are empty.
	public String getAddrStr() {
		return "";
	}

	public String getProvince() {
		return "";
	}

	public String getCity() {
		return "";
	}

	public String getDistrict() {
		return "";
	}
}
