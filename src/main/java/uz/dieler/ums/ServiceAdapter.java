/*
 * Binds Offer objects to service cards in a RecyclerView, each with up to three actions that dial
 * a number after a confirmation dialog: accept dials the offer's code, deny a cancel number,
 * settings a settings number. bindHolder fills the title and details by locale, copies the three
 * numbers into the holder and hides each action whose number is empty; the click listeners, set
 * once in the holder constructor, read those fields when tapped. Each dialog checks CALL_PHONE
 * first and, if it is missing, only requests it with code 123. The context must be an Activity,
 * because the handlers cast it.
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
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import uz.mobiuz.R;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * serviceCode, cancelNumber and settingsNumber are rewritten on each bind, so listeners
	 * created once dial the numbers of whichever offer the holder shows.
	 */
	public class ServiceViewHolder extends RecyclerView.ViewHolder{
		CardView cardView;
		TextView detailView;
		TextView titleView;
		TextView denyView;
		TextView settingsView;
		TextView acceptView;
		String serviceCode;
		String cancelNumber;
		String settingsNumber;

		public ServiceViewHolder(final View v) {
			super(v);
			titleView = (TextView) v.findViewById(R.id.item_title_service);
			detailView = (TextView) v.findViewById(R.id.item_detail_service);
			cardView = (CardView) v.findViewById(R.id.card_view_service);
			denyView = (TextView) v.findViewById(R.id.deny);
			settingsView = (TextView) v.findViewById(R.id.settings);
			acceptView = (TextView) v.findViewById(R.id.accept);
			final String runAct = v.getResources().getString(R.string.runact);
			final String attention = v.getResources().getString(R.string.attention);
			final String yes = v.getResources().getString(R.string.yes);
			final String no = v.getResources().getString(R.string.no);
			final String cancelAct = v.getResources().getString(R.string.cancelact);
			final String qCancelAct = v.getResources().getString(R.string.qcancelact);
			final String settingsAct = v.getResources().getString(R.string.settingsact);
			final String qSettingsAct = v.getResources().getString(R.string.qsettingsact);
			acceptView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A fresh prompt layout is inflated on every tap, so each dialog gets its own
					// input field; a view can belong to only one parent.
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.prompt, null);
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					// Codes containing "kod" ask the user for the value to substitute
					if (serviceCode.indexOf("kod")>0) {
						// The test indexOf > 0 matches "kod" only after the first character; a
						// code that begins with it takes the plain branch below. This branch shows
						// just the input field, with no title or message.
						alertDialog.setView(promptsView);
						final EditText userInput = (EditText) promptsView.findViewById(R.id.input_text);
						alertDialog


								.setCancelable(false)
						// Setting Positive "Yes" Button
						.setPositiveButton(yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The literal "kod" is replaced by the user's input; for example,
								// "*100*kod#" with input 5 becomes "*100*5#". The whole number is
								// then encoded so "#" stays part of it. The call is started for
								// result with request code 1.
								// Without CALL_PHONE only the permission is requested, with code 123.
								String finalNumber = serviceCode.replace("kod", String.valueOf(userInput.getText()));
								if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
										!= PackageManager.PERMISSION_GRANTED) {
									ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 123);
								} else {
									((Activity) context).startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(finalNumber))), 1);
								}
							}
						})
						// Setting Negative "NO" Button
						.setNegativeButton(no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
					} else {
						// Codes without the placeholder are dialed unchanged after a plain
						// confirmation; Uri.encode escapes characters such as "#" so the whole
						// code stays in the number.
						alertDialog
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
									// Started with startActivity, unlike the prompt branch, which
									// uses startActivityForResult.
									context.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + Uri.encode(serviceCode))));
								}
							}
						})
						// Setting Negative "NO" Button
						.setNegativeButton(no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
					}

					// Showing Alert Dialog
					AlertDialog alertD = alertDialog.create();
					alertD.show();
				}
			});
			// Deny and settings build the same dialog as the plain accept branch, differing only
			// in title, message and the number dialed.
			denyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog
							// Setting Dialog Title
							.setTitle(cancelAct)
							// Setting Dialog Message
							.setMessage(qCancelAct)
							// Setting Cancelable
							.setCancelable(false)
							// Setting Positive "Yes" Button
							.setPositiveButton(yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
											!= PackageManager.PERMISSION_GRANTED) {
										ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 123);
									} else {
										// cancelNumber is the offer's getCatUz value, set in
										// bindHolder.
										context.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + Uri.encode(cancelNumber))));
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
					AlertDialog alertD = alertDialog.create();
					alertD.show();
				}
			});
			settingsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog
							// Setting Dialog Title
							.setTitle(settingsAct)
							// Setting Dialog Message
							.setMessage(qSettingsAct)
							// Setting Cancelable
							.setCancelable(false)
							// Setting Positive "Yes" Button
							.setPositiveButton(yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
											!= PackageManager.PERMISSION_GRANTED) {
										ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 123);
									} else {
										// settingsNumber is the offer's getCatRu value, set in
										// bindHolder.
										context.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + Uri.encode(settingsNumber))));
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
					AlertDialog alertD = alertDialog.create();
					alertD.show();
				}
			});
		}
	}

	ArrayList<Offer> items = new ArrayList<>();

	private Context context;

	public ServiceAdapter(ArrayList<Offer> itemlist, Context context) {
		// The given list is kept by reference, so later changes by the caller show here once the
		// adapter is notified.
		items = itemlist;
		this.context = context;
	}

	// Need to override these methods
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Inflates card_layout_service without attaching it to the parent; the RecyclerView attaches
	 * it itself.
	 */
	public ServiceViewHolder createHolder(ViewGroup viewGroup, int i) {
		View mview = LayoutInflater
				.from(viewGroup.getContext())
				.inflate(R.layout.card_layout_service, viewGroup, false);
		return new ServiceViewHolder(mview);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// The cast holds because onCreateViewHolder only ever creates ServiceViewHolder.
		bindHolder((ServiceViewHolder) viewHolder, i);
	}

	public void bindHolder(final ServiceViewHolder holder, int i) {
		// A "ru" language picks the Russian title and details; any other picks the Uzbek ones.
		Locale currentLocale = context.getResources().getConfiguration().locale;
		String lang = currentLocale.getLanguage();
		Offer offer = items.get(i);
		holder.titleView.setText("ru".equals(lang)?offer.getTitleRu():offer.getTitleUz());
		holder.detailView.setText("ru".equals(lang)?offer.getDescRu():offer.getDescUz());
		// The Uzbek and Russian category fields serve as the cancel and settings numbers here.
		holder.serviceCode = offer.getCode();
		holder.cancelNumber = offer.getCatUz();
		holder.settingsNumber = offer.getCatRu();
		// Each action shows only when its number is non-empty, so a card may show none, some or
		// all three; each value must be non-null, or length() throws here.
		if (holder.serviceCode.length()>0){
			holder.acceptView.setVisibility(View.VISIBLE);} else {holder.acceptView.setVisibility(View.GONE);
		}
		if (holder.cancelNumber.length()>0){
			holder.denyView.setVisibility(View.VISIBLE);} else {holder.denyView.setVisibility(View.GONE);
		}
		if (holder.settingsNumber.length()>0){
			holder.settingsView.setVisibility(View.VISIBLE);} else {holder.settingsView.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createHolder(viewGroup, i);
	}
}
