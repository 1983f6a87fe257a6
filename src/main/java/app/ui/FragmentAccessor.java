package app.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import activity.ComponentHost;

import extras.ViewModelExtras;

import fragment.EffectRunner;
import fragment.PendingEffect;

import functions.Cancellable;

import java.util.Objects;

import lambda.LambdaBase;

import tasks.DispatchTask;

import unit.UnitValue;

public final class FragmentAccessor extends LambdaBase implements Cancellable {
    public final int kind;
    public final Object $extrasProducer;
    public final KeyEvent.Callback $this_viewModels;

    public FragmentAccessor(PendingEffect effect, KeyEvent.Callback callback, int kind) {
        super(0);
        this.kind = kind;
        this.$extrasProducer = effect;
        this.$this_viewModels = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0–2 resolve creation extras. Every other kind posts a DispatchTask, which needs
        // $extrasProducer to be a PendingEffect and $this_viewModels a ViewGroup.
        switch(this.kind) {
            case 0: {
                return this.resolveCreationExtras();
            }
            case 1: {
                return this.resolveCreationExtras();
            }
            case 2: {
                return this.resolveCreationExtras();
            }
            default: {
                Log.isLoggable("FragmentManager", Log.VERBOSE);
                PendingEffect effect = (PendingEffect)this.$extrasProducer;
                EffectRunner runner = effect.runner;
                Object token = effect.token;
                // A null token throws here, before anything is posted.
                Objects.requireNonNull(token);
                ViewGroup container = (ViewGroup)this.$this_viewModels;
                runner.post(new DispatchTask(effect, container, 3), token);
                return UnitValue.INSTANCE;
            }
        }
    }

    // Uses the producer's extras if it gives any, else the activity's defaults
    public final ViewModelExtras resolveCreationExtras() {
        switch(this.kind) {
            case 0: {
                // For kinds 0–2, $extrasProducer is cast to Cancellable and may be null, and
                // $this_viewModels must be a ComponentHost. The producer is invoked on every call,
                // and its result is not kept. All three branches behave the same.
                Cancellable producer = (Cancellable)this.$extrasProducer;
                ViewModelExtras extras = producer == null ? null : ((ViewModelExtras)producer.invoke());
                return extras == null ? ((ComponentHost)this.$this_viewModels).getDefaultCreationExtras() : extras;
            }
            case 1: {
                Cancellable producer = (Cancellable)this.$extrasProducer;
                ViewModelExtras extras = producer == null ? null : ((ViewModelExtras)producer.invoke());
                return extras == null ? ((ComponentHost)this.$this_viewModels).getDefaultCreationExtras() : extras;
            }
            default: {
                Cancellable producer = (Cancellable)this.$extrasProducer;
                ViewModelExtras extras = producer == null ? null : ((ViewModelExtras)producer.invoke());
                return extras == null ? ((ComponentHost)this.$this_viewModels).getDefaultCreationExtras() : extras;
            }
        }
    }
}
