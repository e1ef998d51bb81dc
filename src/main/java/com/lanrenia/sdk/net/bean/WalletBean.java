/*
 * Holds a parsed wallet reply: a list of cards, each with an id, a title, two status strings and a
 * CostBean with the current and original cost. Each value is a string and is returned unchanged.
 * Nothing here converts or checks values, and an absent list or cost is null.
 */
package com.lanrenia.sdk.net.bean;

import java.util.List;

public class WalletBean {
    private List<CardDataBean> card_data;

    public List<CardDataBean> getCard_data() {
        return card_data;
    }

    public static class CardDataBean {
        private String id;
        private String title;
        private String buyStatus;
        private String getStatus;
        private CostBean data;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBuyStatus() {
            return buyStatus;
        }

        public String getGetStatus() {
            return getStatus;
        }

        public CostBean getData() {
            return data;
        }
    }

    public static class CostBean {
        private String cost;
        private String original_cost;

        public String getCost() {
            return cost;
        }

        public String getOriginal_cost() {
            return original_cost;
        }
    }
}
