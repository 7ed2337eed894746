/*
 * Shows one contact, passed as a serialized Contact under extra "ContactDetailActivity", and calls
 * it through IcallUtils when the call button is pressed.
 */
package com.talsalia.taohuatong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.tools.Contact;
import com.talsalia.taohuatong.tools.IcallUtils;

/**
 * A contact's name and number, with a button that calls it.
 */
public class ContactDetailActivity extends BaseActivity {
	/**
	 * Set once in initViews; the call listener that initListener attaches afterwards reads it.
	 */
	private Contact contact;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_detail);
		// The intent must carry this extra, because the name and number fields below read it at
		// once.
		contact = (Contact) getIntent().getSerializableExtra("ContactDetailActivity");
		((TextView) getView(R.id.main_title)).setText("联系人");
		((TextView) getView(R.id.detail_name)).setText(contact.name);
		((TextView) getView(R.id.detail_number)).setText(contact.number);
	}

	@Override
	public void initListener() {
		getView(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getView(R.id.detail_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IcallUtils.call(ContactDetailActivity.this, contact.name, contact.number);
			}
		});
	}

	@Override
	public void loadData() {
	}
}
