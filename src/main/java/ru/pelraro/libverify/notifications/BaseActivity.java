/*
 * Declares an empty abstract base over AppCompatActivity for other activities to extend.
 */
package ru.pelraro.libverify.notifications;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
