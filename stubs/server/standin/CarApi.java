/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the car (entrance mount)
 * store of user./info.php -- two sections, each a list of cars with their price in coins -- and
 * one car's page with the periods it is sold for (user./by_id.php), whose products order.php sells.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CarApi {

    /** The car catalogue: section key, id, name, price in coins, days, the colour of its picture. */
    private static final String[][] CARS = {
            {"classic", "11", "跑车", "1000", "30", "FF5722"}, {"classic", "12", "轿跑", "2000", "30", "2196F3"},
            {"luxury", "21", "加长轿车", "8000", "30", "9C27B0"},
    };

    /** The car's picture: a solid PNG kept in the object store, as gift and medal pictures are, its address. */
    private static String picture(Store store, String[] c) {
        return MallLiveApi.picture(store, "car/" + c[1] + ".png", Integer.parseInt(c[5], 16), 120);
    }

    static void register(AppServer s) {
        // the car store list (CarStoreActivity): "type" names the sections, "data" holds each one's cars
        s.on("user/info.php", r -> {
            JsonArray type = new JsonArray();
            type.add(Api.obj("key", "classic", "name", "经典座驾"));
            type.add(Api.obj("key", "luxury", "name", "豪华座驾"));
            JsonObject data = new JsonObject();
            data.add("type", type);
            for (String[] c : CARS) {
                if (!data.has(c[0])) {
                    data.add(c[0], new JsonArray());
                }
                data.getAsJsonArray(c[0]).add(Api.obj("id", c[1], "carname", c[2], "gold", c[3],
                        "goldtxt", c[3] + "金币", "timelong", c[4], "pic", picture(r.store, c), "pic_small", picture(r.store, c)));
            }
            return Api.data(data);
        });
        // one car's page (CarDetailActivity, p1 = car id): its name, and the periods it is sold for
        // ("price": LiveCar rows with the money price, the product and the pay modes ChooseRechargeWayActivity offers)
        s.on("user/by_id.php", r -> {
            for (String[] c : CARS) {
                if (c[1].equals(r.param("p1"))) {
                    JsonArray price = new JsonArray();
                    for (int months : new int[]{1, 3}) {
                        int yuan = Integer.parseInt(c[3]) / 10 * months;
                        price.add(Api.obj("id", c[1], "carname", c[2], "timelong", String.valueOf(Integer.parseInt(c[4]) * months),
                                "pric", String.valueOf(yuan), "market_price", String.valueOf(yuan * 5 / 4),
                                "product_id", "car_" + c[1] + "_" + months, "product_pic", picture(r.store, c), "pay_modes", "alipay,wxpay",
                                "title", c[2] + " " + (Integer.parseInt(c[4]) * months) + "天",
                                // the period's label on the page (CarGridAdapter mode 1 shows text)
                                "text", (Integer.parseInt(c[4]) * months) + "天"));
                    }
                    return Api.data(Api.obj("carname", c[2], "pic", picture(r.store, c), "smalltitle", c[2], "remark",
                            "进入直播间时座驾入场", "price", price));
                }
            }
            return Api.error(1, "座驾不存在");
        });
    }

    /** A car's period as order.php sells it (product car_<id>_<months>): id, title, price in yuan, months, "". */
    static String[] product(String id) {
        for (String[] c : CARS) {
            for (int months : new int[]{1, 3}) {
                if (id.equals("car_" + c[1] + "_" + months)) {
                    return new String[]{id, c[2] + " " + (Integer.parseInt(c[4]) * months) + "天",
                            String.valueOf(Integer.parseInt(c[3]) / 10 * months), String.valueOf(months), ""};
                }
            }
        }
        return null;
    }
}
