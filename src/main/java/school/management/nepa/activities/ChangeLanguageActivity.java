package school.management.nepa.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import school.management.nepa.R;

public class ChangeLanguageActivity extends BaseActivity {

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private Button english,hindi;
    private TextView choose_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        sharedPreferences = getSharedPreferences(getString(R.string.locale_preferences), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Applying the changes to the sharedPreferences.
        editor.apply();
        choose_text=(TextView)findViewById(R.id.choose_text);
        english=(Button)findViewById(R.id.english);
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLocale("en");
            }
        });
        hindi=(Button)findViewById(R.id.hindi);
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLocale("hi");
            }
        });
        setToolbar();
        loadLocale();
    }

    private void setToolbar() {
        setToolbar((Toolbar) findViewById(R.id.toolbar), true, getString(R.string.changeLang));
    }


    /*
    Called when one of the language buttons is clicked.
    Saves the given language code, applies it as the current locale and refreshes the texts.
    An empty code is ignored.
    */

    public void changeLocale(String lang)
    {
            if (lang.equalsIgnoreCase(""))
                return;
            Locale locale = new Locale(lang);
            saveLocale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,  getBaseContext().getResources().getDisplayMetrics());
           updateTexts();;
    }

    /*
      Reloads the title and the texts of this screen in the currently set locale.
    */

    private void updateTexts() {
        getSupportActionBar().setTitle(R.string.changeLang);
        choose_text.setText(getString(R.string.select_lang_text));
        english.setText(getString(R.string.english));
        hindi.setText(getString(R.string.hindi));
        Log.e("Translate--",getString(R.string.select_lang_text));
    }


    /*
       This is the method which is used to save the locale params to the SharedPreferences file.
       The params details is just for which code should I have to save in the shared prefs.
    */

    public void saveLocale(String lang)
    {
        editor.putString(getString(R.string.pref_locale), lang);
        editor.commit();
    }


    /*
        Reads the saved language code from the SharedPreferences and applies it
        through the @changeLocale method.
    */

    public void loadLocale()
    {
        String language = sharedPreferences.getString(getString(R.string.pref_locale), "");
        changeLocale(language);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
