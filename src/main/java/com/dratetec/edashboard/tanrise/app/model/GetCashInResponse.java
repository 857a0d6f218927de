/*
 * Gson model for a cash-in response: one CashInToday object holding a total, and a list of
 * CashInCaraBayar entries, each pairing a CaraBayar string with a Double amount. Both top-level
 * fields stay null when their JSON keys are absent.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCashInResponse extends DefaultResponse {

    @SerializedName("CashInToday")
    @Expose
    private CashInToday cashInToday;
    @SerializedName("CashInCaraBayar")
    @Expose
    private List<CashInCaraBayar> cashInCaraBayar = null;

    public CashInToday getCashInToday() {
        return cashInToday;
    }

    public void setCashInToday(CashInToday cashInToday) {
        this.cashInToday = cashInToday;
    }

    public List<CashInCaraBayar> getCashInCaraBayar() {
        return cashInCaraBayar;
    }

    public void setCashInCaraBayar(List<CashInCaraBayar> cashInCaraBayar) {
        this.cashInCaraBayar = cashInCaraBayar;
    }


    public class CashInCaraBayar {

        @SerializedName("CaraBayar")
        @Expose
        private String caraBayar;
        @SerializedName("CashIn")
        @Expose
        private Double cashIn;

        public String getCaraBayar() {
            return caraBayar;
        }

        public void setCaraBayar(String caraBayar) {
            this.caraBayar = caraBayar;
        }

        public Double getCashIn() {
            return cashIn;
        }

        public void setCashIn(Double cashIn) {
            this.cashIn = cashIn;
        }

    }

    public class CashInToday {

        @SerializedName("TotalCashIn")
        @Expose
        private Double totalCashIn;

        public Double getTotalCashIn() {
            return totalCashIn;
        }

        public void setTotalCashIn(Double totalCashIn) {
            this.totalCashIn = totalCashIn;
        }

    }
}
