package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.define.AxisForm;
import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.main.MainActivity;

/**
 * The app's stock-code object: one instance for the whole app, handed to the wizard
 * (navigateAxis(2, 17, ...)). It has no view; it answers code lookups from the code lists
 * that Configure loaded.
 */
public class AxCodeObj extends AxisForm {

	private static AxCodeObj	s_instance	= null;

	private AxCodeObj(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}

	/**
	 * Creates the object on the first call; later calls return the same object.
	 */
	public static synchronized AxCodeObj getInstance(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		if (s_instance == null)
			s_instance = new AxCodeObj(context, prop, rect);
		return s_instance;
	}

	/**
	 * The object made by getInstance(Context, ...), or null before it.
	 */
	public static synchronized AxCodeObj getInstance() {
		return s_instance;
	}

	/**
	 * Code type of a code from the code lists (1 stock, 2 ELW, 3 ETF, 4 future, 5 option, 7 index,
	 * 8 other listed, 10 KOSPI, 11 KOSDAQ); -1 when the code is unknown or the lists are not loaded.
	 */
	public int getCodeType(String code) {
		Configure configure = MainActivity.getConfigure();
		if (code == null || configure == null || configure.getCodeList() == null)
			return -1;
		return configure.getCodeList().getCodeType(code);
	}
}
