/*
 * Gson model for a sales list: the salesdata object becomes SalesData, which carries a title and a
 * listsalesdata array of ListSalesData rows. Each row holds contract, unit and customer fields;
 * three are strings, and nocustomer is an Integer. All JSON keys here are lowercase.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSalesListResponse extends DefaultResponse{

    @SerializedName("salesdata")
    @Expose
    private SalesData salesData;

    public SalesData getSalesData() {
        return salesData;
    }

    public void setSalesData(SalesData salesData) {
        this.salesData = salesData;
    }

    public class SalesData implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("listsalesdata")
        @Expose
        private List<ListSalesData> listSalesData = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListSalesData> getListSalesData() {
            return listSalesData;
        }

        public void setListSalesData(List<ListSalesData> listSalesData) {
            this.listSalesData = listSalesData;
        }

    }

    /**
     * Declared at the outer level, not inside SalesData, although instances arrive here only
     * through SalesData's list.
     */
    public class ListSalesData implements Serializable {

        @SerializedName("nokontrak")
        @Expose
        private String noKontrak;
        @SerializedName("nounit")
        @Expose
        private String noUnit;
        @SerializedName("nocustomer")
        @Expose
        private Integer noCustomer;
        @SerializedName("namacustomer")
        @Expose
        private String namaCustomer;

        public String getNoKontrak() {
            return noKontrak;
        }

        public void setNoKontrak(String noKontrak) {
            this.noKontrak = noKontrak;
        }

        public String getNoUnit() {
            return noUnit;
        }

        public void setNoUnit(String noUnit) {
            this.noUnit = noUnit;
        }

        public Integer getNoCustomer() {
            return noCustomer;
        }

        public void setNoCustomer(Integer noCustomer) {
            this.noCustomer = noCustomer;
        }

        public String getNamaCustomer() {
            return namaCustomer;
        }

        public void setNamaCustomer(String namaCustomer) {
            this.namaCustomer = namaCustomer;
        }

    }
}
