package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void startActionShowsTheDefaultCitysWeather() throws Exception {
        final android.content.Context ctx = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        WeatherService service = org.robolectric.Robolectric.buildService(WeatherService.class).create().get();
        service.onStartCommand(new android.content.Intent("app.theme.the.beautiful.forest.hometown.ACTION_WfeMVfYJVAG"), 0, 1);
        View view = widgets.getViewFor(id);
        for (int i = 0; i < 100 && !"London".contentEquals(((TextView) view.findViewById(R.id.weather_city)).getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            view = widgets.getViewFor(id);
        }
        assertEquals("London", ((TextView) view.findViewById(R.id.weather_city)).getText().toString());
        System.out.println(((TextView) view.findViewById(R.id.weather_temp)).getText() + " " + ((TextView) view.findViewById(R.id.weather_condition)).getText());
    }
}
