package cn.com.sydadex.medicalinsurancemonitor.Monitor.Fragment;

import androidx.fragment.app.Fragment;

/**
 * 监护录入页（AppUpdate 只持有其引用，尚无界面）
 */
public class MonitorInputFragment extends Fragment {
}
