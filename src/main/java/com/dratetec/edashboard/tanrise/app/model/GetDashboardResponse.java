/*
 * Gson model for a dashboard response: the dashboarddata JSON object is read into DashboardData,
 * which holds five Long figures under lowercase JSON keys. DashboardData declares itself
 * Serializable; the outer response does not.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDashboardResponse extends DefaultResponse{

    /**
     * The JSON key is all lowercase, unlike the camel-case Java field; renaming the Java field
     * keeps parsing intact, but changing the annotation value breaks the mapping.
     */
    @SerializedName("dashboarddata")
    @Expose
    private DashboardData dashboardData;

    public DashboardData getDashboardData() {
        return dashboardData;
    }

    public void setDashboardData(DashboardData dashboardData) {
        this.dashboardData = dashboardData;
    }

    public class DashboardData implements Serializable {

        @SerializedName("totalunit")
        @Expose
        private Long totalUnit;
        @SerializedName("availableunit")
        @Expose
        private Long availableUnit;
        @SerializedName("soldunit")
        @Expose
        private Long soldUnit;
        @SerializedName("sales")
        @Expose
        private Long sales;
        @SerializedName("cashin")
        @Expose
        private Long cashIn;

        public Long getTotalUnit() {
            return totalUnit;
        }

        public void setTotalUnit(Long totalUnit) {
            this.totalUnit = totalUnit;
        }

        public Long getAvailableUnit() {
            return availableUnit;
        }

        public void setAvailableUnit(Long availableUnit) {
            this.availableUnit = availableUnit;
        }

        public Long getSoldUnit() {
            return soldUnit;
        }

        public void setSoldUnit(Long soldUnit) {
            this.soldUnit = soldUnit;
        }

        public Long getSales() {
            return sales;
        }

        public void setSales(Long sales) {
            this.sales = sales;
        }

        public Long getCashIn() {
            return cashIn;
        }

        public void setCashIn(Long cashIn) {
            this.cashIn = cashIn;
        }

    }
}
