/*
 * Binds Offer objects to tariff cards in a RecyclerView: a title, an image, and an HTML details
 * view with a buy button that stay hidden until the card is tapped. bindHolder fills the card by
 * locale, loads the details into a WebView and stores the offer's code; the buy listener, set once
 * in the holder constructor, confirms in a dialog and then dials that code with a trailing "#", or
 * asks for CALL_PHONE with code 123. The context must be an Activity, as the permission request
 * casts it.
 */
package uz.dieler.ums;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import uz.mobiuz.R;

public class TarifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Holder receives references to items from card layout file
    public class TarifViewHolder extends RecyclerView.ViewHolder{
		Button buyButton;
		CardView cardView;
		WebView detailWebView;
		ImageView imageView;
		TextView titleView;
		/**
		 * Set on every bind, so the buy listener created once dials the offer currently shown.
		 */
		String phoneNumber;

		public TarifViewHolder(final View v) {
			super(v);
			titleView = (TextView) v.findViewById(R.id.item_title_tarif);
			detailWebView = (WebView) v.findViewById(R.id.item_detail_tarif);
			imageView = (ImageView) v.findViewById(R.id.item_image_tarif);
			cardView = (CardView) v.findViewById(R.id.card_view_tarif);
			buyButton = (Button) v.findViewById(R.id.item_bay_tarif);
			String runAct = v.getResources().getString(R.string.runact);
			String attention = v.getResources().getString(R.string.attention);
			String yes = v.getResources().getString(R.string.yes);
			String no = v.getResources().getString(R.string.no);
			buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					// Setting Dialog Title
					alertDialog.setTitle(attention)
							// Setting Dialog Message
							.setMessage(runAct)
							// Setting Cancelable
							.setCancelable(false)
							// Setting Positive "Yes" Button
							.setPositiveButton(yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
											!= PackageManager.PERMISSION_GRANTED) {
										ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 123);
									} else {
										// The code is joined raw and only "#" is encoded, as %23,
										// so the tel: URI keeps it in the number instead of
										// reading it as a fragment; a code "*111" dials "*111#".
										context.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phoneNumber + Uri.encode("#"))));
									}
								}
							})
							// Setting Negative "NO" Button
							.setNegativeButton(no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});

					// Showing Alert Dialog
					AlertDialog alertDialog2 = alertDialog.create();
					alertDialog2.show();
				}
			});
		}
	}

    ArrayList<Offer> items = new ArrayList<>();

    private Context context;

    /**
     * The list is kept by reference and read live for the item count and for binding.
     */
    public TarifAdapter(ArrayList<Offer> itemlist, Context context) {
        items = itemlist;
		this.context = context;
    }

    // Need to override these methods
    @Override
    public int getItemCount() {
        return items.size();
    }

    public TarifViewHolder createHolder(ViewGroup viewGroup, int i) {
        View mview = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.card_layout_tarifs, viewGroup, false);
        return new TarifViewHolder(mview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((TarifViewHolder) viewHolder, i);
    }

    public void bindHolder(final TarifViewHolder holder, int i) {

		// A "ru" language picks the Russian title and details; any other picks the Uzbek ones.
		Locale currentLocale = context.getResources().getConfiguration().locale;
		String lang = currentLocale.getLanguage();
        Offer offer = items.get(i);
        holder.phoneNumber = offer.getCode();
		holder.titleView.setText("ru".equals(lang)?offer.getTitleRu():offer.getTitleUz());
		// The details are HTML; with the asset base URL, relative paths in them, such as images,
		// load from the app's assets folder.
		String details = "ru".equals(lang)?offer.getDescRu():offer.getDescUz();
		holder.detailWebView
				.loadDataWithBaseURL("file:///android_asset/",
						details, "text/html", "utf-8",
						null);
		// getStatus is used as a drawable resource id, so it must name a drawable in the app's
		// resources.
		holder.imageView.setImageResource(offer.getStatus());
		// A recycled card starts folded, whatever the offer it showed before.
		holder.detailWebView.setVisibility(View.GONE);
		holder.buyButton.setVisibility(View.GONE);
		// A tap only opens the card; nothing here folds it again until the holder is rebound.
		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!holder.detailWebView.isShown()){
					holder.detailWebView.setVisibility(View.VISIBLE);
					holder.buyButton.setVisibility(View.VISIBLE);
				}
			}
		});
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

}
