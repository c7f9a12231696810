/*
 * Calls five library parts once each and prints what each returns. The registry sits in a new
 * temporary folder, the Jalali conversion gets a fixed Gregorian date, then come a number
 * conversion, a routing-table lookup and a cache, and the cache manager is shut down at the end.
 */
import com.syvelio.cfg.apachecommonconfig.Registry;
import com.syvelio.common.DateFormatUtils;
import com.syvelio.common.NumberUtil;
import com.syvelio.routing.RoutingTableLoader;
import com.syvelio.whirlycache.CacheInt;
import com.syvelio.whirlycache.WhirlyCacheManagerAdapter;

import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A few uses of the library through its public classes, each printing what it returns.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String root = Files.createTempDirectory("registry").toString();
		Registry registry = new Registry(root, null);
		registry.createProperties("/app.properties");
		// The last argument is the entry's comment; the registry tests show each comment written
		// as a "# " line above its entry.
		registry.createProperty("/app.properties", "greeting", "hello", "Said at start-up");
		System.out.println("registry  : greeting = " + registry.getString("/app.properties", "greeting"));

		// GregorianCalendar months are 0-based, so the constant is used instead of the number 9.
		Calendar date = new GregorianCalendar(2023, Calendar.SEPTEMBER, 22);
		System.out.println("jalali    : 2023-09-22 = " + DateFormatUtils.getJalaliDate(date.getTime()));

		System.out.println("words     : 1234 = " + NumberUtil.convertNumberToChar(1234));

		RoutingTableLoader table = new RoutingTableLoader("amount>1000,GW=big\namount<1001,GW=small", false);
		Map<String, String> request = new HashMap<String, String>();
		request.put("amount", "5000");
		System.out.println("routing   : amount 5000 goes to " + table.getResponse(request));

		CacheInt cache = WhirlyCacheManagerAdapter.getInstance().createCache("example", null);
		cache.put("key", "value");
		System.out.println("cache     : key = " + cache.get("key"));
		WhirlyCacheManagerAdapter.getInstance().shutdown();
	}
}
