package biz.evtaro.projects.utmadmin.functions.objects;

/**
 * The periodic part of a service link: its cost coefficient (1.0 = full cost).
 */
public class PeriodicSL {
    private double costCoef;

    public double getCostCoef() {
        return costCoef;
    }

    public void setCostCoef(double costCoef) {
        this.costCoef = costCoef;
    }
}
