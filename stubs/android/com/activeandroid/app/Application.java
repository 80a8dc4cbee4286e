// Working replacement for ActiveAndroid's Application base class: a plain android.app.Application.
// It does not open the database; the app calls ActiveAndroid.initialize(Configuration) itself.
package com.activeandroid.app;

public class Application extends android.app.Application {
}
