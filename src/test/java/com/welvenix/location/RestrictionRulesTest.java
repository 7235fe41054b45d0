/*
 * Tests of the rules in TruckRestrictionMap and RouteCalculator.MergedRoute. They cover whether a
 * restriction item, a CloudItem with custom fields, binds the logged-in truck, how its zone is
 * parsed and drawn, and how two route legs merge into one. The @Before method sets a fixed truck
 * on MyApplication.userInfo. item builds an item that binds that truck by default, so each case
 * changes only the field it checks. applies fixes the clock at 12:00, leaving only the weekday and
 * the deadline tied to today. leg obtains real DriveRouteResults by running a route search and
 * idling the main looper.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** The rules that decide which restriction items bind the logged-in truck, their zones, and the merge of route legs. */
@RunWith(RobolectricTestRunner.class)
public class RestrictionRulesTest {
	/**
	 * Four "lng,lat" corners separated by ';', forming a square around 39.95, 116.35, the point
	 * every item is placed at.
	 */
	static final String ZONE = "116.30,39.90;116.40,39.90;116.40,40.00;116.30,40.00";

	@Before
	public void truck() {
		// The truck of AppRunner.newUser: 4.2 m high, 2.5 m wide, 12 m long, 10 t load, 20.13 t total, 京A.
		MyApplication.UserInfo2 u = MyApplication.userInfo;
		u.carHeight = "4.2";
		u.carWidth = "2.5";
		u.carLength = "12";
		// Weights are strings with three decimals and are compared as numbers below.
		u.carLoadWeight = "10.000";
		u.carLoad = "20.130";
		u.carProvince = "京";
		u.carLetter = "A";
		u.carFunction = "普通货运";
	}

	@Test
	public void aSizeLimitTheTruckReachesBindsWhateverElseTheItemSays() {
		// An expired item binds only through a size limit the truck reaches; 500 or more is none.
		assertTrue(applies(item("height", "4.0", "deadline", "2015-12-31")));
		assertTrue(applies(item("width", "2.5", "deadline", "2015-12-31")));
		assertTrue(applies(item("length", "12", "deadline", "2015-12-31")));
		assertFalse(applies(item("height", "4.3", "deadline", "2015-12-31")));
		// A limit of 500 or more counts as none, whether written "500", "500.0" or larger, so an
		// expired item like this binds nothing.
		assertFalse(applies(item("height", "500", "width", "500.0", "length", "600", "deadline", "2015-12-31")));
	}

	@Test
	public void weightLimitsBindWhenReachedEitherOfTwoOrTheOneSet() {
		// other_weight is compared with the total carLoad of 20.13: 20 is reached, 21 is not.
		assertTrue(applies(item("other_weight", "20")));
		assertFalse(applies(item("other_weight", "21")));
		// weight is compared with carLoadWeight of 10: 10 is reached, 10.5 is not.
		assertTrue(applies(item("weight", "10")));
		assertFalse(applies(item("weight", "10.5")));
		// With both set, either one reached binds. Only when neither is reached (15 and 21) does
		// the item not bind.
		assertTrue(applies(item("weight", "15", "other_weight", "20")));
		assertTrue(applies(item("weight", "10", "other_weight", "21")));
		assertFalse(applies(item("weight", "15", "other_weight", "21")));
	}

	@Test
	public void dangerousGoodsItemsBindOnlyDangerousGoodsTrucks() {
		// danger 1 binds only when carFunction is 危险品运输.
		assertFalse(applies(item("danger", "1")));
		MyApplication.userInfo.carFunction = "危险品运输";
		assertTrue(applies(item("danger", "1")));
	}

	@Test
	public void localTypeTwoExemptsTheMatchingPlatesAndZeroBindsOnlyThem() {
		// Type 2 exempts plates of the same province. An empty car_letter matches any letter,
		// while B does not match the truck's A.
		assertFalse(applies(item("local_type", "2", "car_sheng", "京", "car_letter", "")));
		assertTrue(applies(item("local_type", "2", "car_sheng", "京", "car_letter", "B")));
		assertTrue(applies(item("local_type", "2", "car_sheng", "津", "car_letter", "")));
		// Type 0 binds only the matching plates, and type 1 binds every plate.
		assertTrue(applies(item("local_type", "0", "car_sheng", "京", "car_letter", "A")));
		assertFalse(applies(item("local_type", "0", "car_sheng", "津", "car_letter", "")));
		assertTrue(applies(item("local_type", "1", "car_sheng", "津", "car_letter", "")));
	}

	@Test
	public void weekdaysAndTimeWindowsWithBothEndsIncludedAndTheDeadline() {
		Calendar now = Calendar.getInstance();
		// Calendar counts Sunday as 1, so the code is mapped to 1 for Monday through 7 for Sunday.
		String today = String.valueOf(now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1);
		// Removing today's digit leaves ";;", which is collapsed. For 1 or 7 a leading or trailing
		// ';' remains, and the other days must still parse.
		String others = "1;2;3;4;5;6;7".replace(today, "").replace(";;", ";");
		assertTrue(applies(item("limit_day", today)));
		assertFalse(applies(item("limit_day", others)));
		// An empty limit_day binds on no day, but appliesIgnoringTime skips both the day and the
		// time checks.
		assertFalse(applies(item("limit_day", "")));
		assertTrue(TruckRestrictionMap.appliesIgnoringTime(item("limit_day", "", "limit_time", "07:00~09:30")));

		CloudItem morning = item("limit_time", "07:00~09:30");
		// Both ends of a window are included, to the minute: 7:00 and 9:30 bind, 6:59 and 9:31 do
		// not.
		assertTrue(TruckRestrictionMap.appliesAtTime(morning, 7, 0));
		assertTrue(TruckRestrictionMap.appliesAtTime(morning, 9, 30));
		assertFalse(TruckRestrictionMap.appliesAtTime(morning, 6, 59));
		assertFalse(TruckRestrictionMap.appliesAtTime(morning, 9, 31));
		// Several windows are separated by ';', and any one of them binds.
		CloudItem twice = item("limit_time", "07:00~09:00;17:00~20:00");
		assertTrue(TruckRestrictionMap.appliesAtTime(twice, 18, 0));
		assertFalse(TruckRestrictionMap.appliesAtTime(twice, 12, 0));

		// Today's date is built without zero padding and still counts as in force.
		String date = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE);
		assertTrue(applies(item("deadline", date)));
		assertFalse(applies(item("deadline", "2015-12-31")));
		// a deadline is a date, with or without leading zeros
		Calendar october5 = new GregorianCalendar(2026, Calendar.OCTOBER, 5);
		// isAfterDeadline is true once the given day is past the deadline. An unpadded month
		// parses the same as a padded one.
		assertTrue(TruckRestrictionMap.isAfterDeadline("2026-9-30", october5));
		assertFalse(TruckRestrictionMap.isAfterDeadline("2026-10-06", october5));
	}

	@Test
	public void zonesAreParsedFromQuyuLongitudeFirst() throws Exception {
		// quyu lists longitude first, and toAreas swaps each pair into LatLonPoint(lat, lng).
		List<List<LatLonPoint>> areas = RouteCalculator.MergedRoute.toAreas(Arrays.asList(item()));
		assertEquals(Arrays.asList(new LatLonPoint(39.90, 116.30), new LatLonPoint(39.90, 116.40), new LatLonPoint(40.00, 116.40),
				new LatLonPoint(40.00, 116.30)), areas.get(0));

		AMap map = new MapView(AppRunner.context()).getMap();
		List<Polygon> drawn = new ArrayList<Polygon>();
		TruckRestrictionMap.drawRestrictionItem(map, item(), drawn, null);
		// An item with an empty quyu draws no polygon, so only one is collected.
		TruckRestrictionMap.drawRestrictionItem(map, item("quyu", ""), drawn, null);
		assertEquals(1, drawn.size());
		assertTrue(drawn.get(0).contains(new LatLng(39.95, 116.35)));
		assertFalse(drawn.get(0).contains(new LatLng(39.95, 116.45)));

		// drawn again after a clear, as a restarted navigation does: one label a zone
		TruckRestrictionMap helper = new TruckRestrictionMap();
		MapView view = new MapView(AppRunner.context());
		helper.initMap(AppRunner.context(), null, view);
		Field markers = AMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		// The map keeps its markers in a private list, counted here by reflection. clearPolygons
		// must also remove the label, so the second show adds just one.
		int before = ((List<?>) markers.get(view.getMap())).size();
		helper.showRestrictionItem(item());
		helper.clearPolygons();
		helper.showRestrictionItem(item());
		assertEquals(before + 1, ((List<?>) markers.get(view.getMap())).size());
	}

	@Test
	public void legsMergeIntoOneRouteThroughThePassPointWithTheItemsInForce() {
		LatLonPoint a = new LatLonPoint(39.89491, 116.322056), b = new LatLonPoint(39.9518, 116.3421), c = new LatLonPoint(39.88312, 116.46103);
		// The leading "1" is the item id. The 06:00~22:00 window makes item 1 lapse at the 23:00
		// used below.
		RouteCalculator.MergedRoute first = leg(a, b, item("1", "limit_time", "06:00~22:00"), item("2"));
		RouteCalculator.MergedRoute second = leg(b, c, item("2"), item("3"));
		int firstSteps = first.route.getPaths().get(0).getSteps().size();
		float distance = first.route.getPaths().get(0).getDistance() + second.route.getPaths().get(0).getDistance();
		float cost = first.route.getTaxiCost() + second.route.getTaxiCost();
		DriveStep next = second.route.getPaths().get(0).getSteps().get(0);

		// true marks the shared point as a pass point, and 23, 0 is the hour and minute that the
		// items are filtered at.
		RouteCalculator.MergedRoute merged = RouteCalculator.MergedRoute.merge(first, second, true, 23, 0);
		// Item 1 is out of time at 23:00, item 2 is kept once.
		assertEquals(new HashSet<String>(Arrays.asList("2", "3")),
				new HashSet<String>(Arrays.asList(merged.items.get(0).getID(), merged.items.get(1).getID())));
		// One area comes from each kept item's zone.
		assertEquals(2, merged.areas.size());
		assertEquals(a, merged.route.getStartPos());
		assertEquals(c, merged.route.getTargetPos());
		assertEquals(cost, merged.route.getTaxiCost(), 0.01);
		List<DriveStep> steps = merged.route.getPaths().get(0).getSteps();
		assertEquals(firstSteps + second.route.getPaths().get(0).getSteps().size(), steps.size());
		assertEquals(distance, merged.route.getPaths().get(0).getDistance(), 0.01);
		// The last step of the first leg becomes the joint. Its arrival text is dropped and it
		// announces the pass point followed by the next leg's first instruction.
		DriveStep joint = steps.get(firstSteps - 1);
		assertFalse(joint.getInstruction().contains("到达目的地"));
		assertEquals("到达途经点 " + next.getInstruction(), joint.getAssistantAction());
		assertEquals(" ", joint.getAction());
		assertTrue(steps.get(steps.size() - 1).getInstruction().endsWith("到达目的地"));

		// Without a pass point the joint's assistant action is just the next instruction.
		RouteCalculator.MergedRoute plain = RouteCalculator.MergedRoute.merge(leg(a, b), leg(b, c), false, 23, 0);
		assertEquals(next.getInstruction(), plain.route.getPaths().get(0).getSteps().get(firstSteps - 1).getAssistantAction());
		// the items are ordered by distance to the nearer end, and two at the same distance tie
		RouteCalculator.MergedRoute.DistanceComparator order = new RouteCalculator.MergedRoute.DistanceComparator(
				new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(c.getLatitude(), c.getLongitude()));
		// Every item sits at the same point, so the comparator returns 0 for any two.
		assertEquals(0, order.compare(item("1"), item("2")));
	}

	private static boolean applies(CloudItem item) {
		// Noon falls inside the default all-day window.
		return TruckRestrictionMap.appliesAtTime(item, 12, 0);
	}

	/** An item binding every truck all day, every day, with the given fields changed (an odd first argument is the id). */
	private static CloudItem item(String... fields) {
		// The defaults bind every truck: sizes of 500 mean no limit, weights of 0 mean none,
		// local_type 1 covers all plates, and every day, the whole day and a far deadline.
		HashMap<String, String> f = new HashMap<String, String>();
		String[][] defaults = { { "quyu", ZONE }, { "height", "500" }, { "width", "500" }, { "length", "500" }, { "weight", "0" },
				{ "other_weight", "0" }, { "danger", "0" }, { "local_type", "1" }, { "car_sheng", "" }, { "car_letter", "" },
				{ "limit_day", "1;2;3;4;5;6;7" }, { "limit_time", "00:00~23:59" }, { "deadline", "2099-12-31" } };
		for (String[] d : defaults) {
			f.put(d[0], d[1]);
		}
		// An odd count means fields[0] is the id, so the pairs start at index 1. For example,
		// item("1", "limit_time", "06:00~22:00") gets id "1" and one changed field.
		int i = fields.length % 2;
		for (; i < fields.length; i += 2) {
			f.put(fields[i], fields[i + 1]);
		}
		// Without an id the item gets "0". Its point is the zone's centre, which the distance
		// ordering relies on.
		CloudItem item = new CloudItem(fields.length % 2 == 1 ? fields[0] : "0", new LatLonPoint(39.95, 116.35), "限行", "");
		item.setCustomfield(f);
		return item;
	}

	/** One leg as the route search stand-in plans it, with its restriction items. */
	private static RouteCalculator.MergedRoute leg(LatLonPoint from, LatLonPoint to, CloudItem... items) {
		// A one-slot array lets the anonymous listener hand back the result.
		final DriveRouteResult[] result = new DriveRouteResult[1];
		RouteSearch search = new RouteSearch(AppRunner.context());
		search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onDriveRouteSearched(DriveRouteResult r, int code) {
				result[0] = r;
			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult r, int code) {
			}

			@Override
			public void onBusRouteSearched(BusRouteResult r, int code) {
			}
		});
		search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(from, to), 0, null, null, ""));
		// Idling runs the posted callback before returning, so result[0] is set on the next line.
		shadowOf(Looper.getMainLooper()).idle();
		RouteCalculator.MergedRoute leg = new RouteCalculator.MergedRoute();
		leg.route = result[0];
		// The items are copied into an ArrayList, since Arrays.asList alone is fixed-size.
		leg.items = new ArrayList<CloudItem>(Arrays.asList(items));
		return leg;
	}
}
