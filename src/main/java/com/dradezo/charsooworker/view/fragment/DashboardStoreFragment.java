/*
 * Shows the worker's store dashboard: store details, an open/closed toggle, the product list and a
 * count of pending change requests. onCreateView binds the view fields, wires the add-product
 * button and the toggle, and observes AppRepository.getStore, whose SUCCESS result goes to the
 * static showStore. showStore fills the views and builds or reuses the ARVProduct adapter, whose
 * listeners call the repository, open AddEditProductActivity or open DialogMain's price dialog. A
 * price entered there goes through updateProductPrice. When onActivityResult gets request code 13
 * or 14 with result -1, changeCount goes up by one.
 */
package com.dradezo.charsooworker.view.fragment;

import app.common.util.errors.ErrorMessageFormatter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Product;
import com.dradezo.charsooworker.data.model.Store;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.activity.AddEditProductActivity;
import com.dradezo.charsooworker.view.adapter.ARVProduct;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;
import java.util.List;

public class DashboardStoreFragment extends Fragment {

    public RecyclerView productRecyclerView;
    public View rootView;
    public ARVProduct productAdapter;
    /**
     * Built anew in each onCreateView. It shows the loading state for every request here and hosts
     * the price dialog, whose listener showStore sets.
     */
    public DialogMain dialog;

    public DashboardStoreFragment() {
        // Required empty public constructor
    }

    /**
     * Found again in each onCreateView, so showStore always writes into the views of the current
     * layout.
     */
    public TextView titleText, descText, addressText, phoneText, errorText, changeCountText;
    public NestedScrollView scrollView;
    public ImageView picView;
    /**
     * Set in onAttach to the host activity. The product status observers cast it to
     * LifecycleOwner, so the host must be one.
     */
    public Context context;
    public ToggleButton openCloseToggle;

    /**
     * Count shown in changeCountText. showStore sets it from the store's own count, and
     * addChangeCount raises it.
     */
    public int changeCount = 0;

////////////////////////////////////////////////L I F E cycle ///////////////////////////////////////

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard_store, container, false);
        System.out.println("onCreateView");
        // A rebuilt view gets a new dialog, which is why showStore sets the dialog listener on
        // every call.
        dialog = new DialogMain(context);
        productRecyclerView = rootView.findViewById(R.id.dashboardAC_storefrag_recyclerview_product);
        titleText = rootView.findViewById(R.id.dashboardAC_storefrag_title_txt);
        descText = rootView.findViewById(R.id.dashboardAC_storefrag_desc_txt);
        addressText = rootView.findViewById(R.id.dashboardAC_storefrag_address_txt);
        phoneText = rootView.findViewById(R.id.dashboardAC_storefrag_phone_txt);
        errorText = rootView.findViewById(R.id.dashboardAC_storefrag_error_txt);
        scrollView = rootView.findViewById(R.id.dashboardAC_storefrag_scrollview);
        picView = rootView.findViewById(R.id.dashboardAC_storefrag_pic_img);
        openCloseToggle = rootView.findViewById(R.id.dashboardAC_storefrag_openclose_tgbtn);
        changeCountText=rootView.findViewById(R.id.dashboardAC_storefrag_changecount_txt);

        Button addProductBtn= rootView.findViewById(R.id.dashboardAC_storefrag_addproduct_btn);
        addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AddEditProductActivity.class);
                // Started on the host activity with request code 14, the code onActivityResult
                // reads as an add.
                getActivity().startActivityForResult(i, 14);

            }
        });

        openCloseToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the toggle when this runs, so 1 asks for open and
                // 0 for closed.
                int isChecked = openCloseToggle.isChecked() ? 1 : 0;
                // Observed with this view's lifecycle, so the observer ends with the views it
                // updates.
                AppRepository.Companion.getInstance().setStoreStatus(isChecked).observe(getViewLifecycleOwner(), new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        switch (((Resourse) o).status) {
                            case LOADING:
                                dialog.showLoadingDialog(true);
                                break;
                            case ERROR:
                                dialog.showLoadingDialog(false);
                                Toast.makeText(context, "انجام نگردید", Toast.LENGTH_SHORT).show();

                                // the request failed, so undo the toggle
                                if (openCloseToggle.isChecked()) {
                                    openCloseToggle.setChecked(false);

                                } else {
                                    openCloseToggle.setChecked(true);

                                }

                                break;
                            case SUCCESS:
                                dialog.showLoadingDialog(false);
                                Toast.makeText(context, "انجام گردید", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
        });


        // Observed with the fragment itself as owner, not the view's lifecycle. ERROR only reveals
        // errorText, and LOADING changes nothing.
        AppRepository.Companion.getInstance().getStore().observe(DashboardStoreFragment.this, new Observer() {
            @Override
            public void onChanged(Object o) {


                Resourse response = (Resourse) o;
                switch (((Resourse) o).status) {
                    case LOADING:
                        break;
                    case ERROR:
                        errorText.setVisibility(View.VISIBLE);
                        break;
                    case SUCCESS:
                        // On SUCCESS the data is cast to Store.
                        showStore(DashboardStoreFragment.this, (Store) response.data);

                        break;

                }


            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


        System.out.println("onResume");


    }


////////////////////////////////////////////////L I F E cycle ///////////////////////////////////////


    public static void showStore(DashboardStoreFragment fragment, Store store) {
        // Fills the fragment's views from store, so it must run after onCreateView has set every
        // view field. The first call builds the product list and its listeners. Later calls hand
        // the new list to the existing adapter and set it on the current view's list.
        fragment.titleText.setVisibility(View.VISIBLE);
        fragment.openCloseToggle.setVisibility(View.VISIBLE);
        fragment.scrollView.setVisibility(View.VISIBLE);

        fragment.titleText.setText(store.getName());
        fragment.descText.setText(store.getDesc());
        fragment.addressText.setText(store.getAddress());
        fragment.phoneText.setText(store.getMobile());
        // The store's picture path is appended to the uploads_url string resource.
        Glide.with(fragment).load(fragment.getString(R.string.uploads_url) + store.getPicture()).into(fragment.picView);
        // Status 1 checks the toggle and any other value unchecks it. setChecked does not fire the
        // click listener, so no status request is sent from here.
        if (store.getStaus() == 1) {
            fragment.openCloseToggle.setChecked(true);

        } else {
            fragment.openCloseToggle.setChecked(false);

        }

        // A null count, or a value of 0 or less, leaves changeCount and its text as they were. A
        // string that is not a number makes parseInt throw. For example, "3" sets changeCount to
        // 3, and addChangeCount(0) shows it.
        if (( store.getCountchange()!=null) && (Integer.parseInt(store.getCountchange())>0))
        {
            fragment.changeCount=Integer.parseInt(store.getCountchange());
            // refresh the counter text without changing the count
            fragment.addChangeCount(0);
        }



        List<Product> primaryProducts = new ArrayList<>();
        List<Product> additiveProducts = new ArrayList<>();

        for (Product p : store.getProduct()) {
            if (p.getType().equals("primary_product")) {
                primaryProducts.add(p);
            } else {
                additiveProducts.add(p);

            }
        }

        // This is the store's own list, and the price-dialog listener below reads products from it
        // by position.
        List<Product> products=store.getProduct();
        ARVProduct adapter=fragment.productAdapter;
        // Reusing the adapter keeps the listeners below from being attached a second time. A
        // rebuilt view has a new RecyclerView, so the adapter is set on it each time.
        fragment.productRecyclerView = fragment.rootView.findViewById(R.id.dashboardAC_storefrag_recyclerview_product);
        fragment.productRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.context));
        fragment.productRecyclerView.setHasFixedSize(true);
        if( adapter!=null){
            adapter.setProducts(products);
        }else{
             fragment.productAdapter = new ARVProduct(fragment.context, products);

             fragment.productAdapter.setClickListener(new ARVProduct.ClickProductListener() {
                @Override
                public void onStatusChanged(Product product, boolean isChecked, int position) {

                    // 1 is sent for a checked switch and 0 otherwise. The observer uses the host
                    // activity as lifecycle owner.
                    AppRepository.Companion.getInstance().setProductStatus(product.getId(), isChecked ? 1 : 0).observe((LifecycleOwner) fragment.context, new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            switch (((Resourse) o).status) {
                                case LOADING:
                                    fragment.dialog.showLoadingDialog(true);
                                    break;
                                case ERROR:
                                    fragment.dialog.showLoadingDialog(false);
                                    Toast.makeText(fragment.context, "انجام نگردید", Toast.LENGTH_SHORT).show();
                                    // The adapter gets the row back through refreshItem. The
                                    // stored product still holds its old status, because only
                                    // SUCCESS replaces it.
                                    fragment.productAdapter.refreshItem(position);
                                    break;
                                case SUCCESS:
                                    fragment.dialog.showLoadingDialog(false);
                                    Toast.makeText(fragment.context, "انجام گردید", Toast.LENGTH_SHORT).show();
                                    // Keeps the new status, so a later rebind shows it.
                                    fragment.productAdapter.products.set(position, new Product(product.getId(), product.getName(), product.getPrice(), product.getPicture(), product.getDesc(), product.getType(), isChecked ? 1 : 0));
                                    break;
                            }
                        }
                    });
                }
            });

            fragment.productAdapter.setEditListener(new ARVProduct.EditProductListener() {
                @Override
                public void onEdit(Product product, boolean isAdditiveProduct, int position) {
                    // An additive product opens the full editor with request code 13. Any other
                    // product edits only its price.
                    if (isAdditiveProduct) {
                        Intent intent = new Intent(fragment.context, AddEditProductActivity.class);
                        intent.putExtra("id", String.valueOf(product.getId()));
                        intent.putExtra("name", product.getName());
                        intent.putExtra("desc", product.getDesc());
                        intent.putExtra("picture", product.getPicture());
                        // isprimary is true only when the type is exactly "primary_product".
                        if (product.getType().equals("primary_product"))
                        {
                            intent.putExtra("isprimary", true);

                        }else{
                            intent.putExtra("isprimary", false);

                        }
                        intent.putExtra("type", product.getType());
                        fragment.getActivity().startActivityForResult(intent, 13);
                    } else
                        // otherwise only the price is edited, in a dialog
                        fragment.dialog.showEditPriceDialog(position);
                }
            });
        }
        // Runs on every call, whether the adapter was just built or reused.
        fragment.productRecyclerView.setAdapter(fragment.productAdapter);

            // The dialog reports the entered price as the int botton, along with the row position.
            // Values of 0 or 1 are refused with a toast. For example, 25000 is stored on the
            // product at position as "25000" and then sent to the server. Set on each call, since a
            // rebuilt view has a new dialog and the adapter a new list.
            fragment.dialog.listener = new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onButtonClick(int botton, int position) {
                    if (botton > 1) {
                        // The price is written into the product before the server answers, and the
                        // list is the one captured from this call's store.
                        Product product = products.get(position);
                        product.setPrice(String.valueOf(botton));
                        fragment.updateProductPrice(product.getId(), String.valueOf(botton), position);
                    } else
                        Toast.makeText(fragment.context, "لطفا قیمت را به صورت صحیح وارد کنید", Toast.LENGTH_SHORT).show();
                }
            };
    }

    /**
     * Adds count to changeCount, shows the text and rewrites it. A count of 0 only refreshes the
     * text. For example, with changeCount 3, addChangeCount(1) makes it 4 and the message shows 4.
     */
    public final void addChangeCount(int count){
        changeCount+=count;
        if(changeCountText.getVisibility()!=View.VISIBLE){
            changeCountText.setVisibility(View.VISIBLE);
        }
        changeCountText.setText("تعداد "+String.valueOf(changeCount)+" درخواست تغییر شما در دست بررسی می باشد");
    }

    /**
     * Sends the new price and shows the result. A SUCCESS with null data skips the code check and
     * shows only the done toast. Code 200 also redraws the row at position.
     */
    public final void updateProductPrice(String proId, String price, int position) {
        AppRepository.Companion.getInstance().setProductNewPrice(proId, price).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse response = (Resourse) o;
                switch (((Resourse) o).status) {
                    case LOADING:
                        dialog.showLoadingDialog(true);
                        break;
                    case ERROR:
                        dialog.showLoadingDialog(false);

                        Toast.makeText(context, "انجام نگردید", Toast.LENGTH_SHORT).show();

                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        if (response.data!=null) {
                            ResponseMessage responseMessage = (ResponseMessage) response.data;
                            // Code 200 redraws the edited row. Any other code is shown through
                            // ErrorMessageFormatter, without the done toast.
                            if (responseMessage.getCode()==200)
                            {
                                productAdapter.notifyItemChanged(position);
                            }else {
                                ErrorMessageFormatter.showResponseMessage((ResponseMessage) response.data,context,0);
                                break;
                            }
                        }
                        Toast.makeText(context, "انجام گردید", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 13 comes from editing a product and 14 from adding one. -1 is Activity.RESULT_OK, and
        // any other result leaves the count as it is.
        if ((requestCode == 13) || (requestCode == 14)){
            if (resultCode == -1) {
                addChangeCount(1);
            }

        }
    }
}
