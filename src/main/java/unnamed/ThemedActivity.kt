package unnamed

import androidx.appcompat.app.AppCompatActivity

/** An activity that ThemeLifecycleCallbacks styles with the selected theme. */
abstract class ThemedActivity : AppCompatActivity()
