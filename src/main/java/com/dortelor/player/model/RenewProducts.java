/*
 * Gson target for the product list reply; each product maps currency names to price strings.
 */
package com.dortelor.player.model;

import java.util.List;
import java.util.Map;

public class RenewProducts {

    public List<Product> product_info;

    public static class Product {
        public String product_id;
        public String product_name;
        /** Currency to price, as "symbol#::&amount". */
        public Map<String, String> products_currency;
    }
}
