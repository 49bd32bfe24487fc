/*
 * Binds a list of Offer objects to expandable cards in a RecyclerView, each with a buy button that
 * places a phone call. onCreateViewHolder inflates card_layout_ism through createHolder, whose
 * holder wires the buy dialog once; onBindViewHolder casts to IsmViewHolder, and bindHolder fills
 * the texts by locale language, stores the offer's code in the holder and folds the extra-info
 * panel. Confirming the dialog records the card's description in the Activity's preferences, then
 * either asks for CALL_PHONE or dials. The context passed in must be an Activity, since the dialog
 * handler casts it.
 */
package uz.dieler.ums;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import uz.mobiuz.R;

/**
 * Клас Адаптара ответственный за генерирование карты в лэйбуте
 */

public class IsmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static int counter = 0;

	/**
	 * Holds a card's views plus the number to dial; phoneNumber is rewritten on every bind, so the
	 * listener set once in the constructor dials the offer currently shown.
	 */
	public class IsmViewHolder extends RecyclerView.ViewHolder {
		Button buyButton;
		LinearLayout controlLayout;
		TextView titleView;
		TextView priceView;
		TextView categoryView;
		TextView descriptionView;
		LinearLayout extraInfoLayout;
		String phoneNumber;

		public IsmViewHolder(final View v) {
			super(v);
			titleView = (TextView) v.findViewById(R.id.item_title_ism);
			priceView = (TextView) v.findViewById(R.id.item_price_ism);
			categoryView = (TextView) v.findViewById(R.id.item_cat_ism);
			descriptionView = (TextView) v.findViewById(R.id.item_descr_ism);
			extraInfoLayout = (LinearLayout) v.findViewById(R.id.item_dopinf_ism);
			controlLayout = (LinearLayout) v.findViewById(R.id.item_control_ism);
			buyButton = (Button) v.findViewById(R.id.item_bay_ism);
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
									SharedPreferences mPrefs = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
									SharedPreferences.Editor ed=mPrefs.edit();
									// Appends to a list kept as numbered keys: array_size holds
									// the count and the new text goes at that index, so with 2
									// entries saved it writes message_2 and sets array_size to 3.
									// The entry is saved even when no call follows.
									int arraySize = mPrefs.getInt("array_size", 0);
									ed.putInt("array_size",arraySize + 1);
									ed.putString("message_"+arraySize, String.valueOf(descriptionView.getText()));
									ed.commit();
									// Without CALL_PHONE only the permission is requested, with
									// code 123; no call is placed on this tap.
									if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
											!= PackageManager.PERMISSION_GRANTED) {
										ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 123);
									} else {
										// Only the "#" is encoded, as %23, so the tel: URI keeps
										// it in the number instead of reading it as a fragment;
										// the stored code itself is joined as is.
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
	 * The given list is kept by reference, so later changes by the caller show here once the
	 * adapter is notified.
	 */
	public IsmAdapter(ArrayList<Offer> itemlist, Context context) {
		items = itemlist;
		this.context = context;
	}

	// Need to override these methods
	@Override
	public int getItemCount() {
		return items.size();
	}

	public IsmViewHolder createHolder(ViewGroup viewGroup, int i) {
		View mview = LayoutInflater
				.from(viewGroup.getContext())
				.inflate(R.layout.card_layout_ism, viewGroup, false);
		return new IsmViewHolder(mview);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindHolder((IsmViewHolder) viewHolder, i);
	}


	public void bindHolder(final IsmViewHolder holder, int i) {

		// The language decides every text below: "ru" picks the Russian fields, any other language
		// the Uzbek ones.
		Locale currentLocale = context.getResources().getConfiguration().locale;
		String lang = currentLocale.getLanguage();
		Offer offer = items.get(i);
		holder.titleView.setText(Html.fromHtml("<b>"+("ru".equals(lang)?offer.getTitleRu():offer.getTitleUz())+"</b>"));
		String valuta = "ru".equals(lang)?"у.е.":"sh.b.";
		// Each "$" in the price is replaced by the local currency word.
		holder.priceView.setText(offer.getPrice().replace("$", valuta));
		// The category line shows getExtra in Russian and getKod otherwise, and is hidden below
		// when that text is empty.
		holder.categoryView.setText("ru".equals(lang)?offer.getExtra():offer.getKod());
		holder.descriptionView.setText(Html.fromHtml("ru".equals(lang)?offer.getDescRu():offer.getDescUz()));
		holder.phoneNumber = offer.getCode();
		if (holder.categoryView.getText().length()>0){
			holder.categoryView.setVisibility(View.VISIBLE);
		} else {
			holder.categoryView.setVisibility(View.GONE);
		}
		// The panel is folded on every bind so a recycled holder doesn't keep another offer's
		// expanded state; taps on the title or price then toggle it.
		holder.extraInfoLayout.setVisibility(View.GONE);
		holder.titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.extraInfoLayout.setVisibility(
						(holder.extraInfoLayout.isShown())?
						LinearLayout.GONE:LinearLayout.VISIBLE
                );
			}
		});
		holder.priceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.extraInfoLayout.setVisibility(
						(holder.extraInfoLayout.isShown())?
						LinearLayout.GONE:LinearLayout.VISIBLE
                );
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createHolder(viewGroup, i);
	}
}
