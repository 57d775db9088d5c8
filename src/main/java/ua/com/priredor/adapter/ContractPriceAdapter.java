/*
 * Shows one CompanyView row per contract root symbol, with a title from the contract's name (plus
 * month and year when a year is known), the price and a graph icon. The constructor drops any
 * later contract that repeats a root symbol, and rows with no known name or no price are
 * collapsed. Taps on a row's company area or graph icon reach the listener as the row position
 * plus COMPANY_CBOT or COMPANY_GRAPH.
 */
package ua.com.priredor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ua.com.priredor.R;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.CompanyView;

public class ContractPriceAdapter extends RecyclerView.Adapter<ContractPriceAdapter.ViewHolder> {

    /**
     * Tags passed to OnItemClickListener that say which part of the row was tapped.
     */
    public static final String COMPANY_CBOT = "COMPANY_CBOT";
    public static final String COMPANY_GRAPH = "COMPANY_GRAPH";

    private ArrayList<Contract> mContracts;
    private OnItemClickListener mOnClickListener;

    public ContractPriceAdapter(ArrayList<Contract> contracts) {
        super();
        // Deduplication happens once, into a new list, so later changes to the caller's list do
        // not show up here.
        mContracts = removeDuplicates(contracts);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_contract, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both listeners are replaced on each bind and capture this position. mOnClickListener is
        // read at tap time, so a listener set after binding still gets the taps.
        holder.setData(mContracts.get(position));

        holder.mCompanyView.setCompanyListener(() -> {
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position, COMPANY_CBOT);
            }
        });

        holder.mCompanyView.setGraphListener(() -> {
            if (mOnClickListener != null) {
                mOnClickListener.onItemClick(position, COMPANY_GRAPH);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContracts.size();
    }

    public void SetOnClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CompanyView mCompanyView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCompanyView = itemView.findViewById(R.id.company_view);
            mCompanyView.setGraphImageVisible(true);
        }

        void setData(Contract contract) {
            // A null name means the root code is unknown, and the row is hidden. When a year is
            // present, the title reads name (month/year); for example, name X, month number 3 and
            // year 24 give X (3/24).
            if (Utils.getContractNameByCode(contract.getSymbolRoot()) != null) {
                if (contract.getSymbolYear() != null) {
                    mCompanyView.setTitle(
                            Utils.getContractNameByCode(contract.getSymbolRoot()) + " (" +
                                    Utils.getMonthNumberFromCode(contract.getSymbolMonth()) + "/" +
                                    contract.getSymbolYear() + ")");
                } else {
                    mCompanyView.setTitle(Utils.getContractNameByCode(contract.getSymbolRoot()));
                }

                // "-.--" and the empty string both mean no price, and the whole row is hidden. A
                // priced row is made visible again, since a recycled holder may have been hidden.
                if (!contract.getPrice().equals("-.--") && !contract.getPrice().equals("")) {
                    mCompanyView.setPrice(contract.getPrice());
                    mCompanyView.setVisibility(View.VISIBLE);
                } else {
                    mCompanyView.setVisibility(View.GONE);
                }

                // This runs after setTitle, so it tests the title just set; a title containing ПДВ
                // hides the graph icon.
                mCompanyView.setGraphImageVisible(!mCompanyView.getTitle().contains("ПДВ"));

            } else {
                mCompanyView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Keeps the first contract for each symbol root in input order; for example, roots C, W, C
     * give C, W. Each contract is compared with every kept one, so the work grows with the square
     * of the list size. A null root throws NullPointerException.
     */
    private ArrayList<Contract> removeDuplicates(ArrayList<Contract> contracts) {
        ArrayList<Contract> result = new ArrayList<>();
        for (Contract contract : contracts) {
            boolean isExist = false;
            for (Contract added : result) {
                if (contract.getSymbolRoot().equals(added.getSymbolRoot())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                result.add(contract);
            }
        }
        return result;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String company);
    }
}
