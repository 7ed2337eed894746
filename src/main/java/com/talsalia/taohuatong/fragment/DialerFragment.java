package com.talsalia.taohuatong.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.tools.IcallUtils;

/**
 * The dial page: a number panel with a call button, and a notice when there is no network.
 */
public class DialerFragment extends BaseFragment {
	public View dialer_num;
	private View dialer_net;
	private View dialer_call;
	private EditText dialer_phone;
	private boolean netError = false;

	@Override
	public void initVariables() {
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dialer, container, false);
	}

	@Override
	public void loadData(View view) {
		dialer_num = view.findViewById(R.id.dialer_num);
		dialer_net = view.findViewById(R.id.dialer_net);
		dialer_call = view.findViewById(R.id.dialer_call);
		dialer_phone = (EditText) view.findViewById(R.id.dialer_phone);
		dialer_net.setVisibility(netError ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initListener() {
		dialer_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = dialer_phone.getText().toString().trim();
				if (phone.length() > 0) {
					IcallUtils.call(getActivity(), "", phone);
				}
			}
		});
	}

	/**
	 * 901 shows the no-network notice and 902 hides it (kept until the view exists); 998 hides
	 * the number panel and 999 shows it; 909, sent when the page is left, clears the number.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 901:
			case 902:
				netError = msg.what == 901;
				if (dialer_net != null) {
					dialer_net.setVisibility(netError ? View.VISIBLE : View.GONE);
				}
				break;
			case 998:
				dialer_num.setVisibility(View.GONE);
				break;
			case 999:
				dialer_num.setVisibility(View.VISIBLE);
				break;
			case 909:
				dialer_phone.setText("");
				break;
			default:
				break;
			}
		}
	};
}
