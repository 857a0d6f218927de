/*
 * Gson fills these fields from the JSON keys named in @SerializedName, and RetrofitApi's penjualan
 * call returns this type. SalesToday holds the totals, and each UnitSoldTipe holds one unit type's
 * quantity and contract value.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for sales figures of today or of a date range: the unit count and amount, plus a
 * breakdown by unit type.
 */
public class GetPenjualanResponse extends DefaultResponse {

    /**
     * When the key is absent from the JSON, Gson leaves this null, so readers must check it before
     * calling its getters.
     */
    @SerializedName("SalesToday")
    @Expose
    private SalesToday salesToday;
    /**
     * Gson replaces the null only when the key is present, so an answer without it yields null,
     * not an empty list.
     */
    @SerializedName("UnitSoldTipe")
    @Expose
    private List<UnitSoldTipe> unitSoldTipe = null;

    public SalesToday getSalesToday() {
        return salesToday;
    }

    public List<UnitSoldTipe> getUnitSoldTipe() {
        return unitSoldTipe;
    }

    /**
     * The boxed Integer and Double types let a missing total arrive as null instead of zero.
     */
    public class SalesToday {

        @SerializedName("TotalUnit")
        @Expose
        private Integer totalUnit;
        @SerializedName("TotalAmount")
        @Expose
        private Double totalAmount;

        public Integer getTotalUnit() {
            return totalUnit;
        }

        public Double getTotalAmount() {
            return totalAmount;
        }

    }

    public class UnitSoldTipe {

        @SerializedName("Tipe")
        @Expose
        private String tipe;
        @SerializedName("Qty")
        @Expose
        private Integer qty;
        @SerializedName("NilaiKontrak")
        @Expose
        private Double nilaiKontrak;

        public String getTipe() {
            return tipe;
        }

        public Integer getQty() {
            return qty;
        }

        public Double getNilaiKontrak() {
            return nilaiKontrak;
        }

    }
}
