/*
 * Read-only view of one position fix: coordinates, accuracy, optional speed, timestamp, bearing
 * and a source type code.
 */
package com.welvenix.location;

public interface LocationInfo {
	public double getLatitude();

	public double getLongitude();

	public float getAccuracy();

	public boolean hasSpeed();

	public double getSpeed();

	public long getTime();

	public float getBearing();

	public int getLocationType();
}
