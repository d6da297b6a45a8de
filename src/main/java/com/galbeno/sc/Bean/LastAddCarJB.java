package com.galbeno.sc.Bean;

/**
 * 最近添加的爱车 (Car/newGetLastUserCar): the user's last car, with the fields of a car in the car list (the brand's
 * logo, brand, model, engine and model year on the home page's car card).
 */
public class LastAddCarJB extends WDACForJB {
}
