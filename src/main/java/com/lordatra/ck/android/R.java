package com.lordatra.ck.android;

public final class R {
	private R() {}

	public static final class string {
		private string() {}

		public static final int app_name = 0x7f11003b;
		public static final int gcm_defaultSenderId = 0x7f1100c4;
		public static final int google_api_key = 0x7f1100d6;
		public static final int google_app_id = 0x7f1100d7;
		public static final int google_crash_reporting_api_key = 0x7f1100d8;
		public static final int google_storage_bucket = 0x7f1100d9;
		public static final int project_id = 0x7f11010a;
	}

	public static final class drawable {
		private drawable() {}

		public static final int icon = 0x7f080151;
		public static final int smallicon = 0x7f0801e5;
		public static final int app_banner = 0x7f08005b;
	}

	public static final class xml {
		private xml() {}

		public static final int backup_rules = 0x7f140005;
		public static final int data_extraction_rules = 0x7f140006;
		public static final int network_security_config = 0x7f140009;
	}

	public static final class style {
		private style() {}

		public static final int BaseUnityTheme = 0x7f1200a5;
		public static final int UnityThemeSelector = 0x7f120159;
		public static final int UnityThemeSelector_Translucent = 0x7f12015a;
	}
}
