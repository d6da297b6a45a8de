/*
 * Holds an insurer's quote, its total and the premium of each cover, and flattens it into a Parcel
 * so it can travel in an Intent. writeToParcel and CREATOR.createFromParcel must write and read
 * the same fields in the same order: the name, the sum, then a count followed by one name and
 * amount pair per cover.
 */
package com.galbeno.sc.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A quote for an insurance request (user/viewInsurancePrice): the insurer, the total and each cover's premium.
 * Parcelable, as the quote list hands it on to the payment screen.
 */
public class WDCXDetailsJB implements Parcelable {
    private String company_name;
    private int sum;
    private List<ListBean> list;

    public String getCompany_name() {
        return company_name;
    }

    public int getSum() {
        return sum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String insurance_type_name;
        private String amount;

        public String getInsurance_type_name() {
            return insurance_type_name;
        }

        public String getAmount() {
            return amount;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(company_name);
        dest.writeInt(sum);
        // The count goes first so the reader knows how many pairs follow; list.size() on a null
        // list throws, so the list has to be set before parcelling.
        dest.writeInt(list.size());
        for (ListBean item : list) {
            dest.writeString(item.insurance_type_name);
            dest.writeString(item.amount);
        }
    }

    public static final Creator<WDCXDetailsJB> CREATOR = new Creator<WDCXDetailsJB>() {
        @Override
        public WDCXDetailsJB createFromParcel(Parcel in) {
            // Fields are assigned directly because neither class has setters; the outer class can
            // reach the nested class's private fields.
            WDCXDetailsJB quote = new WDCXDetailsJB();
            quote.company_name = in.readString();
            quote.sum = in.readInt();
            quote.list = new ArrayList<>();
            // Reads exactly the count written before: a count of 3 yields three covers, and a
            // count of 0 leaves an empty but non-null list.
            for (int n = in.readInt(); n > 0; n--) {
                ListBean item = new ListBean();
                item.insurance_type_name = in.readString();
                item.amount = in.readString();
                quote.list.add(item);
            }
            return quote;
        }

        @Override
        public WDCXDetailsJB[] newArray(int size) {
            return new WDCXDetailsJB[size];
        }
    };
}
