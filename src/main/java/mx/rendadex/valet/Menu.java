package mx.rendadex.valet;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of most screens. It adds nothing to AppCompatActivity.
 */
public class Menu extends AppCompatActivity {
}
