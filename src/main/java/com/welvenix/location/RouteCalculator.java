/*
 * Plans a driving route with AMap route search and gathers polygon areas stored in a cloud table
 * near that route so they can be avoided. After init, start runs one drive query through one of
 * two RouteSearch objects, chosen by carType; the listener classes wired to them receive the
 * results. AvoidAreaFinder cuts a route's steps into spans of about 60 km, and CloudAreaSearch
 * queries the table around each span, halving wide spans. MergedRoute dedupes, filters and sorts
 * the found items, turns them into polygons and joins legs end to end. GroupReplanHandler chains
 * one sub-calculator per RouteGroup and merges each leg into routeResult.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class  RouteCalculator {
    /**
     * Endpoints of the current query, set by init. They are the query's from and to points and
     * also the reference points when items are filtered.
     */
    public LatLonPoint startPoint = null;
    public LatLonPoint endPoint = null;
    private Context context = null;
    /**
     * planMode is passed as the drive mode of each query. A carType above zero sends start's query
     * through avoidRouteSearch instead of routeSearch.
     */
    public int planMode = 0;
    public int carType = 0;
    /**
     * Polygons passed as avoid areas in every drive query. The list is null until start creates an
     * empty one, so addAvoidArea and addAvoidAreas need start to run first.
     */
    List<List<LatLonPoint>> avoidAreas = null;
    /**
     * routeSearch reports to ReplanRouteListener and avoidRouteSearch to PreRouteListener;
     * initSearch wires both.
     */
    private RouteSearch routeSearch = null;
    private RouteSearch avoidRouteSearch = null;
    /**
     * Accumulated items, polygons and route. start resets it, and GroupReplanHandler replaces it
     * with each merged leg.
     */
    MergedRoute routeResult = null;

    /**
     * Receives the final outcome: what 0 with the merged MergedRoute, or any error code passed
     * through unchanged by GroupReplanHandler.
     */
    Handler callback = null;

    private AvoidAreaFinder areaSearch = null;

    /**
     * Searches a route span by span, starting one CloudAreaSearch per span, with all of them
     * reporting to innerHandler. When index is past the last span, or there are no spans, it sends
     * what 300 to callback.
     */
    public static class AvoidAreaFinder {
        List<CloudItem> items = null;
        Handler callback = null;
        private Handler innerHandler = null;
        private CloudAreaSearch areaSearch = null;
        /**
         * Position of the span that searchNext searches. searchNext reads it but does not advance
         * it.
         */
        int index = 0;
        private Context context = null;
        /**
         * segments must exist before splitSegments fills it, and innerHandler is built last, so
         * searchNext can be called only after construction completes.
         */
        public AvoidAreaFinder(Context con, List<DriveStep> steps, Handler cb) {
            context = con;
            items = new  ArrayList<CloudItem>();
            callback = cb;
            segments = new ArrayList<List<LatLonPoint>>();
            splitSegments(steps);
            initHandler();
        }

        List<List<LatLonPoint>> segments = null;

        public void searchNext() {
            boolean hasSegment = true;
            // A route with no steps yields no segments, so the finder ends at once with 300.
            if (segments.size() < 1 || index >= segments.size()) {
                hasSegment = false;
            }
            if (!hasSegment) {
                callback.sendEmptyMessage(300);
            } else {
                List<LatLonPoint> step = segments.get(index);
                int len = step.size();
                // Each segment holds exactly two points, so len - 1 picks its end point.
                areaSearch = new CloudAreaSearch(context, step.get(0), step.get(len - 1), innerHandler);
                areaSearch.search();

            }

        }

        /**
         * Sums step distances in metres and closes a segment once the total reaches 60 km or the
         * last step is reached. Each segment keeps only the first polyline point of its first step
         * and the last polyline point of its final step. Example: steps of 30, 40 and 10 km give
         * 30000, then 70000, which closes steps 0 to 1, then 10000, which closes step 2 because it
         * is the last, so there are two segments.
         */
        public void splitSegments(List<DriveStep> steps) {
            int total = steps.size();
            int beginIndex = 0;
            int distance = 0;
            for (int i = 0; i < total; i++) {
                DriveStep mstep = steps.get(i);
                distance += mstep.getDistance();
                if (distance < 60 * 1000 && i < total - 1)
                    continue;
                List<LatLonPoint> points = new ArrayList<LatLonPoint>();
                DriveStep startStep = steps.get(beginIndex);
                DriveStep endStep = steps.get(i);
                int endLength = endStep.getPolyline().size();
                points.add(startStep.getPolyline().get(0));
                points.add(endStep.getPolyline().get(endLength - 1));
                segments.add(points);
                // Resets so the next segment begins right after the step that closed this one.
                beginIndex = i + 1;
                distance = 0;
            }

        }

        private void initHandler() {
            innerHandler = new MultiCloudHandler(this);

        }

    }

    public void addAvoidArea(List<LatLonPoint> quyu) {
        avoidAreas.add(quyu);
    }

    public void addAvoidAreas(List<List<LatLonPoint>> areas) {
        avoidAreas.addAll(areas);
    }

    private RouteCalculator subRoute = null;

    public static class RouteGroup {
        public LatLonPoint start = null;
        public LatLonPoint end = null;
    }

    private List<RouteGroup> routeGroups = null;

    private GroupReplanHandler groupHandler = null;

    int replanCount = 0;

    /**
     * Stores only the context. init must run before start because init builds the RouteSearch
     * objects.
     */
    public RouteCalculator(Context ctx) {
        context = ctx;

    }

    private int filterHour = 0;
    private int filterMinute = 0;

    /**
     * Stores the query settings and builds fresh search objects. hour and minute are kept as the
     * time passed to item filtering and to every merge. end must not be null, since its
     * coordinates are logged.
     */
    public void init(Context context, LatLonPoint start, LatLonPoint end, int planMode, int carType, Handler cb, int hour, int minute) {
        this.context = context;
        this.planMode = planMode;
        this.carType = carType;
        this.filterHour = hour;
        this.filterMinute = minute;
        AppUtils.logDebug("init planroute", "cartype=" + carType + " planMode=" + planMode + "end lat=" + end.getLatitude() + " lng=" + end.getLongitude());
        callback = cb;
        startPoint = start;
        endPoint = end;
        initSearch();

    }

    /**
     * Clears the result and the avoid list before querying, so each run begins with no avoid
     * areas.
     */
    public void start() {
        routeResult = new MergedRoute();
        routeResult.areas = new ArrayList<List<LatLonPoint>>();
        routeResult.items = new ArrayList<CloudItem>();
        avoidAreas = new ArrayList<List<LatLonPoint>>();
        if (carType > 0)
            calculateAvoidRouteAsync();
        else calculateAvoidRoute();
    }

    /**
     * Searches the cloud table inside a circle that covers the straight line between two points. A
     * span too wide for one circle becomes left and right child searches, one on each half.
     */
    public static class CloudAreaSearch {

        List<CloudItem> items = null;
        private LatLonPoint startPoint = null;
        private LatLonPoint endPoint = null;
        private Context context = null;
        Handler handler = null;
        /**
         * Page number sent by doSearch, with 100 items per page. It starts at 0.
         */
        int pageIndex = 0;
        private CloudAreaSearch leftSearch = null;
        /**
         * search starts only leftSearch; rightSearch is created at the same time but is not
         * started there.
         */
        CloudAreaSearch rightSearch = null;

        public CloudAreaSearch(Context ctx, LatLonPoint start, LatLonPoint end, Handler cb) {
            context = ctx;
            startPoint = start;
            endPoint = end;
            handler = cb;
            items = new ArrayList<CloudItem>();
            initSearcher();

        }

        private CloudSearchHelper searcher = null;

        /**
         * Each CloudAreaSearch owns its own CloudSearchHelper, whose result handler is built with
         * this instance.
         */
        private void initSearcher() {
            searcher = new CloudSearchHelper();
            searcher.init(context, new CloudPageHandler(this));
        }

        private CloudSearch.SearchBound bound = null;

        public void search() {
            // The center is the plain average of the two coordinates. It serves as the circle's
            // center and also as the split point.
            double centerLat = (startPoint.getLatitude() + endPoint.getLatitude()) / 2;
            double centerLng = (startPoint.getLongitude() + endPoint.getLongitude()) / 2;
            LatLonPoint center = new LatLonPoint(centerLat, centerLng);
            float distance = AMapUtils.calculateLineDistance(new LatLng(startPoint.getLatitude(),
                    startPoint.getLongitude()), new LatLng(endPoint.getLatitude(), endPoint.getLongitude())) / 2;
            // The radius is half the straight-line length plus clsHadRoad, with a minimum of 30
            // km. For example, 80 km with a 5000 buffer gives 45000, so one search is made. 120 km
            // gives 65000, so the leg is split, and each 60 km half gets 35000. A non-numeric
            // clsHadRoad throws here, outside doSearch's catch.
            int range = (int) Math.max(30 * 1000, (int) distance + Integer.parseInt(MyApplication.userInfo.clsHadRoad));
            // Splitting recurses: any half whose range still exceeds 50 km splits again into
            // quarters.
            if (range <= 50 * 1000) {
                bound = new CloudSearch.SearchBound(new LatLonPoint(centerLat, centerLng), range);
                doSearch();
            } else {
                AppUtils.logDebug("cloudsearch", "distance too long=" + range);
                leftSearch = new CloudAreaSearch(context, startPoint, center, new LeftSearchHandler(this));
                rightSearch = new CloudAreaSearch(context, center, endPoint, new RightSearchHandler(this));
                leftSearch.search();

            }


        }

        /**
         * Queries tabId with an empty keyword inside bound. bound is assigned only in search's
         * single-circle branch, so doSearch relies on search having taken that branch. Exceptions
         * while building or sending the query are only logged.
         */
        final void doSearch() {
            try {

                CloudSearch.Query query = new CloudSearch.Query(MyApplication.userInfo.tabId, "", bound);
                query.setPageSize(100);
                query.setPageNum(pageIndex);
                AppUtils.logDebug("searchcloud", "now searchcloud currentPage=" + pageIndex);
                AppUtils.logDebug("query", query.getFilterNumString());
                searcher.search(query);
            } catch (Exception e) {
                AppUtils.logDebug("cloud exception", "cloud exception:" + AppUtils.stackTraceToString(e));
            }
        }

    }

    /**
     * Result of findContainingArea: the first polygon hit and the index of the step whose polyline
     * enters it. index stays -1 and polygon stays null when no point is inside any area.
     */
    class ContainingArea {
        public List<LatLonPoint> polygon = null;
        public int index = -1;
    }

    ;

    public MergedRoute getRouteResult() {
        return routeResult;
    }

    public void setRouteResult(MergedRoute route) {
        routeResult = route;
    }

    // 搜索监听
    private void initSearch() {
        routeSearch = new RouteSearch(context);
        avoidRouteSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(new ReplanRouteListener(this));
        avoidRouteSearch.setRouteSearchListener(new PreRouteListener(this));
    }

    /**
     * Applies an even-odd ray test from each polyline point toward larger longitude. It tries
     * areas in list order, then steps, then points, and returns the first hit. Example: take a
     * square with corners at latitudes 0 and 1 and longitudes 0 and 1, and a point at (0.5, 0.5).
     * Only the edges at longitudes 0 and 1 span latitude 0.5, and only the crossing at 1 lies east
     * of the point. The count is 1, which is odd, so the point is inside.
     */
    final ContainingArea findContainingArea(List<List<LatLonPoint>> areas, List<DriveStep> steps) {
        ContainingArea contain = new ContainingArea();
        int count = 0;
        contain.index = -1;
        for (int i = 0; i < areas.size(); i++) {
            List<LatLonPoint> area = areas.get(i);
            int size = area.size();
            for (int j = 0, stepCount = steps.size(); j < stepCount; j++) {
                DriveStep step = steps.get(j);
                List<LatLonPoint> points = step.getPolyline();
                for (int k = 0, pointCount = points.size(); k < pointCount; k++) {
                    count = 0;
                    LatLonPoint cur = points.get(k);
                    // ray casting: count polygon edges crossed to the east of the point
                    for (int q = 0; q < size; q++) {
                        LatLonPoint first = area.get(q);
                        // The modulo wraps the last vertex back to the first, closing the polygon
                        // without a repeated vertex.
                        int end = (q + 1) % size;
                        LatLonPoint second = area.get(end);
                        // Edges of constant latitude are skipped because an east-pointing ray
                        // cannot cross them and they would divide by zero below.
                        if (first.getLatitude() == second.getLatitude()) {
                            continue;
                        }
                        // The half-open latitude range [min, max) counts a vertex shared by two
                        // edges for at most one of them, which keeps the parity right when the ray
                        // passes through a vertex.
                        if (cur.getLatitude() < Math.min(first.getLatitude(), second.getLatitude())) {
                            continue;
                        }
                        if (cur.getLatitude() >= Math.max(first.getLatitude(), second.getLatitude()))
                            continue;
                        // Interpolates linearly along the edge to find its longitude at the
                        // point's latitude.
                        double ox = (cur.getLatitude() - first.getLatitude()) * (second.getLongitude() - first.getLongitude()) / (second.getLatitude() - first.getLatitude());
                        double polyx = first.getLongitude() + ox;
                        if (polyx > cur.getLongitude()) {
                            count++;
                        }
                    }
                    if (count % 2 == 1) {
                        AppUtils.logError("checkinxianxing", "is in xianxing");
                        contain.index = j;
                        contain.polygon = area;
                        return contain;

                    }
                }
            }
        }
        return contain;
    }

    ;

    /**
     * Uses the same even-odd test as findContainingArea, but collects every area entered by any
     * polyline point. Each area is added at most once, and collection stops at 32 areas.
     */
    private List<List<LatLonPoint>> findAreasInside(List<List<LatLonPoint>> areas, List<DriveStep> steps) {
        List<List<LatLonPoint>> inside = new ArrayList<List<LatLonPoint>>();
        int count = 0;
        for (int i = 0; i < areas.size(); i++) {
            List<LatLonPoint> area = areas.get(i);
            int size = area.size();
            boolean done = false;
            for (int j = 0, stepCount = steps.size(); j < stepCount; j++) {
                // done is set once the area has been added, so the remaining steps are skipped for
                // that area.
                if (done)
                    break;
                DriveStep step = steps.get(j);
                List<LatLonPoint> points = step.getPolyline();
                for (int k = 0, pointCount = points.size(); k < pointCount; k++) {
                    count = 0;
                    LatLonPoint cur = points.get(k);
                    for (int q = 0; q < size; q++) {
                        LatLonPoint first = area.get(q);
                        int end = (q + 1) % size;
                        LatLonPoint second = area.get(end);
                        if (first.getLatitude() == second.getLatitude()) {
                            continue;
                        }
                        if (cur.getLatitude() < Math.min(first.getLatitude(), second.getLatitude())) {
                            continue;
                        }
                        if (cur.getLatitude() >= Math.max(first.getLatitude(), second.getLatitude()))
                            continue;
                        double ox = (cur.getLatitude() - first.getLatitude()) * (second.getLongitude() - first.getLongitude()) / (second.getLatitude() - first.getLatitude());
                        double polyx = first.getLongitude() + ox;
                        if (polyx > cur.getLongitude()) {
                            count++;
                        }
                    }
                    if (count % 2 == 1) {
                        inside.add(area);
                        AppUtils.logDebug("getinxianxing", "add one quyu");
                        if (inside.size() >= 32) {
                            return inside;
                        }
                        done = true;
                        break;
                    }
                }
            }

        }
        return inside;
    }

    ;

    /**
     * Sends the drive query through routeSearch with no waypoints, the current avoidAreas as avoid
     * polygons and an empty avoid road. The reply arrives asynchronously at ReplanRouteListener.
     */
    final void calculateAvoidRoute() {
        AppUtils.logDebug("avoid", "avoid quyu size=" + avoidAreas.size());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, planMode, null, avoidAreas, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    ;

    /**
     * Sends the same query through avoidRouteSearch, whose replies go to PreRouteListener.
     */
    private void calculateAvoidRouteAsync() {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, planMode, null, avoidAreas, "");
        avoidRouteSearch.calculateDriveRouteAsyn(query); // 异步路径规划驾车模式查询
    }

    ;

    /**
     * Keeps at most 32 polygons. Areas the current steps pass through come first, and the rest are
     * filled from the front of the remaining list. steps must be set first. Example: 40 areas with
     * 5 crossed leave 35, left becomes min(27, 35) = 27, and 5 + 27 = 32 are kept. With 10 areas
     * and 3 crossed, all 10 stay.
     */
    final void refreshAvoidAreas() {
        List<List<LatLonPoint>> crossedAreas = findAreasInside(avoidAreas, steps);
        int crossedCount = crossedAreas.size();

        AppUtils.logDebug("avoidquyu", "before remvoe size=" + avoidAreas.size() + " inxianxing size=" + crossedAreas.size() + " prestep size=" + steps.size());
        // removeAll drops every element equal to a crossed area, so no crossed area is added twice
        // below.
        avoidAreas.removeAll(crossedAreas);
        int total = avoidAreas.size();
        AppUtils.logDebug("avoidquyu", "after remvoe size=" + total);
        List<List<LatLonPoint>> keptAreas = new ArrayList<List<LatLonPoint>>();
        keptAreas.addAll(crossedAreas);
        // findAreasInside returns at most 32 areas, so left is never negative. At 32 crossed areas
        // only those remain.
        int left = 32 - crossedCount;
        left = Math.min(left, total);
        if (left > 0)
            keptAreas.addAll(avoidAreas.subList(0, left));

        avoidAreas = keptAreas;
        AppUtils.logDebug("avoidquyu", "last avoidquyu size=" + avoidAreas.size());
    }

    ;


    /**
     * Drive steps read by refreshAvoidAreas.
     */
    List<DriveStep> steps = null;

    /**
     * Replaces any earlier finder. Its end signal (what 300) goes to a CloudSearchHandler built
     * with this instance.
     */
    final void startAreaSearch(List<DriveStep> driveSteps) {
        areaSearch = new AvoidAreaFinder(context, driveSteps, new CloudSearchHandler(this));
        areaSearch.searchNext();

    }

    /**
     * Dedupes routeResult.items, drops the items that fail the time check for filterHour and
     * filterMinute, and sorts the rest by distance to the nearer of startPoint and endPoint.
     */
    final void filterRouteResult() {
        LatLng start = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
        LatLng end = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
        routeResult.items = MergedRoute.filterItems(routeResult.items, start, end, filterHour,filterMinute);
    }

    ;

    /**
     * A route together with the cloud items along it and their polygons. Merges combine truncated
     * with a logical OR.
     */
    public static class MergedRoute {
        public List<CloudItem> items = null;
        public DriveRouteResult route = null;
        public List<List<LatLonPoint>> areas = null;
        public boolean truncated = false;

        /**
         * Joins two legs. Items are pooled, filtered and sorted against the parent's start and the
         * route's target, and the steps of route's first path are appended to the parent's first
         * path. It changes the parent's path and last step in place, and each route needs at least
         * one path with at least one step.
         */
        public static MergedRoute merge(MergedRoute parent, MergedRoute route, boolean hasVia, int filterA, int filterB) {
            MergedRoute ret = new MergedRoute();

            ret.items = new ArrayList<CloudItem>();
            ret.items.addAll(parent.items);
            ret.items.addAll(route.items);
            ret.truncated = parent.truncated || route.truncated;
            LatLng start = new LatLng(parent.route.getStartPos().getLatitude(), parent.route.getStartPos().getLongitude());
            LatLng end = new LatLng(route.route.getTargetPos().getLatitude(), route.route.getTargetPos().getLongitude());
            ret.items = filterItems(ret.items, start, end, filterA, filterB);
            ret.areas = toAreas(ret.items);
            DriveRouteResult result = new DriveRouteResult();
            result.setStartPos(parent.route.getStartPos());
            result.setTargetPos(route.route.getTargetPos());
            result.setTaxiCost(parent.route.getTaxiCost() + route.route.getTaxiCost());
            DriveStep nextFirstStep = route.route.getPaths().get(0).getSteps().get(0);
            int headSize = parent.route.getPaths().size();
            DrivePath mergedPath = parent.route.getPaths().get(0);
            List<DriveStep> mergedSteps = mergedPath.getSteps();
            int lastIndex = mergedSteps.size() - 1;

            DriveStep lastStep = mergedSteps.get(lastIndex);
            String instruction = lastStep.getInstruction();
            // Cuts the arrival marker and everything after it from the first leg's last
            // instruction, because the trip continues into the next leg.
            int arrivalIndex = instruction.indexOf("到达目的地");
            if (arrivalIndex > -1) {
                instruction = instruction.substring(0, arrivalIndex);
                lastStep.setInstruction(instruction);
            }
            // The assistant action carries the next leg's first instruction, prefixed with a
            // waypoint notice when hasVia is true.
            if (!hasVia) {
                lastStep.setAssistantAction(nextFirstStep.getInstruction());
            } else {
                lastStep.setAssistantAction("到达途经点 " + nextFirstStep.getInstruction());

            }
            lastStep.setAction(" ");

            List<DrivePath> paths = new ArrayList<DrivePath>();

            // The combined path reuses the parent's path object, so distance and duration are
            // added onto it; the taxi cost was summed above.
            mergedPath.getSteps().addAll(route.route.getPaths().get(0).getSteps());
            float distance = mergedPath.getDistance();
            mergedPath.setDistance(distance + route.route.getPaths().get(0).getDistance());
            mergedPath.setDuration(mergedPath.getDuration() + route.route.getPaths().get(0).getDuration());
            // All of the parent's paths are kept, the first now holding both legs. Paths of route
            // beyond its first are not carried over.
            paths.addAll(parent.route.getPaths());
            result.setPaths(paths);
            ret.route = result;

            return ret;
        }

        /**
         * Orders items by straight-line distance to whichever of start and end is nearer, smallest
         * first. Example: an item 2 km from start and 10 km from end scores 2000 m, so it sorts
         * before an item whose nearest endpoint is 5 km away.
         */
        static class DistanceComparator implements Comparator {
            private LatLng start = null;
            private LatLng end = null;

            public DistanceComparator(LatLng a, LatLng b) {
                start = a;
                end = b;
            }

            @Override
            public int compare(Object obj1, Object obj2) {
                CloudItem itemA = (CloudItem) obj1;
                CloudItem itemB = (CloudItem) obj2;
                LatLonPoint point = itemB.getLatLonPoint();
                LatLng pos = new LatLng(point.getLatitude(), point.getLongitude());
                float toStart = AMapUtils.calculateLineDistance(pos, start);
                float toEnd = AMapUtils.calculateLineDistance(pos, end);
                float distanceB = toStart > toEnd ? toEnd : toStart;
                point = itemA.getLatLonPoint();
                pos = new LatLng(point.getLatitude(), point.getLongitude());
                toStart = AMapUtils.calculateLineDistance(pos, start);
                toEnd = AMapUtils.calculateLineDistance(pos, end);
                float distanceA = toStart > toEnd ? toEnd : toStart;
                return Float.compare(distanceA, distanceB);
            }

        }


        /**
         * Returns a new list and leaves the input list as it is. The first item with a given ID is
         * kept.
         */
        public static List<CloudItem> filterItems(List<CloudItem> items, LatLng start, LatLng end, int filterA, int filterB) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.clear();
            String id = "";
            int total = items.size();
            List<CloudItem> newList = new ArrayList<CloudItem>();
            for (int i = 0; i < total; i++) {
                CloudItem item = items.get(i);
                id = item.getID();
                if (map.get(id) != null) {
                    continue;
                }
                // A rejected item's ID is not recorded, so a later item with the same ID is still
                // tested.
                if (!TruckRestrictionMap.appliesAtTime(item, filterA, filterB)) {
                    continue;
                }
                map.put(id, id);
                newList.add(item);
            }
            DistanceComparator comparator = new DistanceComparator(start, end);
            Collections.sort(newList, comparator);
            AppUtils.logDebug("filteritem", "filteritem oldsize=" + items.size() + " new size = " + newList.size());
            return newList;

        }

        ;

        /**
         * Reads each item's quyu field as semicolon-separated pairs, longitude first and latitude
         * second. Example: 116.4,39.9;116.5,39.9 gives the points (39.9, 116.4) and (39.9, 116.5).
         * Every item needs the field, because split on a missing value throws.
         */
        static List<List<LatLonPoint>> toAreas(List<CloudItem> src) {
            List<List<LatLonPoint>> areas = new ArrayList<List<LatLonPoint>>();
            int total = src.size();
            for (int i = 0; i < total; i++) {
                CloudItem item = src.get(i);
                List<LatLonPoint> points = new ArrayList<LatLonPoint>();
                String quyu = item.getCustomfield().get("quyu");
                String[] strPoints = quyu.split(";");
                for (int j = 0; j < strPoints.length; j++) {
                    String[] strArray = strPoints[j].split(",");
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(strArray[1]), Double.parseDouble(strArray[0]));
                    points.add(point);
                }
                areas.add(points);
            }
            return areas;
        }

        ;
    }

    ;

    /**
     * Chains the route groups one at a time. Each success merges the leg into routeResult and
     * starts a fresh sub-calculator for the next group, with this handler as its callback. After
     * the last group it sends the merged result on. routeGroups must be set, and routeResult must
     * hold the first leg, before the first message arrives.
     */
    class GroupReplanHandler extends Handler {
        public int groupIndex = 0;

        public GroupReplanHandler(int index) {
            groupIndex = index;
        }

        @Override
        public void handleMessage(Message msg) {
            // Example: with 3 groups, successes at indexes 0 and 1 start groups 1 and 2. The third
            // success raises groupIndex to 3, which equals the size, so the result is sent.
            if (msg.what == 0) {
                MergedRoute route = (MergedRoute) msg.obj;
                RouteCalculator.this.routeResult = MergedRoute.merge(routeResult, route, false, filterHour,filterMinute);
                AppUtils.logDebug("myhandler", "receive messgae index=" + groupIndex);
                groupIndex++;
                if (routeGroups.size() == groupIndex) {
                    AppUtils.logDebug("myhandler", "now end replan index=" + groupIndex);
                    Message msg2 = new Message();
                    msg2.what = 0;
                    msg2.obj = routeResult;
                    callback.sendMessage(msg2);
                } else {
                    AppUtils.logDebug("myhandler", "now start new group index=" + groupIndex);
                    // Keeps the stored groupHandler's index in step with this one.
                    RouteCalculator.this.groupHandler.groupIndex = groupIndex;
                    RouteCalculator.this.subRoute = new RouteCalculator(context);
                    RouteCalculator.this.subRoute.init(
                            RouteCalculator.this.context,
                            RouteCalculator.this.routeGroups.get(groupIndex).start,
                            RouteCalculator.this.routeGroups.get(groupIndex).end,
                            RouteCalculator.this.planMode,
                            RouteCalculator.this.carType,
                            RouteCalculator.this.groupHandler,
                            RouteCalculator.this.filterHour,
                            RouteCalculator.this.filterMinute);
                    RouteCalculator.this.subRoute.start();
                }
            } else {
                // Any nonzero code ends the chain and reaches callback unchanged.
                AppUtils.logDebug("myhandler", "calculateRoute error code" + msg.what);
                callback.sendEmptyMessage(msg.what);

            }


        }
    }
}
